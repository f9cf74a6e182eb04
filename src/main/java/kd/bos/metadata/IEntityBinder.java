package kd.bos.metadata;

import kd.sdk.annotation.SdkPublic;

/**
 * 绑定了实体的元数据.<br>
 * <br>
 * 表单、布局等元数据通过实体标识关联其实体元数据。
 */
@SdkPublic
public interface IEntityBinder {

	/**
	 * 获取绑定的实体元数据id
	 * 
	 * @return 实体元数据id，没有绑定实体时为null
	 */
	String getEntityId();
}
