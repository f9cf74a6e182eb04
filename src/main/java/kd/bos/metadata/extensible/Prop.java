/*
 * Pairs a property name with its extension lock type. Both values persist as simple properties,
 * and the lock type is defaults until it is set.
 */
package kd.bos.metadata.extensible;

import java.io.Serializable;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * 配置元素的一个属性及其扩展锁定类型
 */
@SdkPublic
public class Prop implements Serializable {

	private static final long serialVersionUID = -2374316540291718806L;

	/**
	 * 属性名
	 */
	private String id;

	/**
	 * 扩展锁定类型
	 */
	private ExtLockTypeEnum lockType = ExtLockTypeEnum.defaults;

	@SimplePropertyAttribute
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns whatever the setter last stored, null included.
	 */
	@SimplePropertyAttribute
	public ExtLockTypeEnum getLockType() {
		return lockType;
	}

	public void setLockType(ExtLockTypeEnum lockType) {
		this.lockType = lockType;
	}
}
