/*
 * Parameter for the call-list operation, carrying only a display type that
 * createEntityOperateParameter passes on under the key "showtype", null included.
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

/**
 * 引入操作参数
 * <p>
 * 用来管理引入操作的相关参数信息
 * 
 */
@SdkPublic
public class CallListParameter extends OperationParameter {
	private static final String KEY_SHOW_TYPE = "showtype";
	/**
	 * Protected, so subclasses can read and set it directly.
	 */
	protected String showType;

	@SimplePropertyAttribute
	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	@Override
	public Map<String, Object> createEntityOperateParameter(EntityMetadata metadata) {
		Map<String, Object> param = new HashMap<>(6);
		param.put(KEY_SHOW_TYPE, this.showType);
		return param;
	}
}
