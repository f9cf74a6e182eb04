/*
 * Rule extension whose validator class is given by runClass instead of by the rule type.
 */
package kd.bos.metadata.entity.validation;

import java.io.Serializable;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.sdk.annotation.SdkPublic;

/**
 * 业务校验扩展（自定义校验）
 */
@SdkPublic
public class DynamicValidation extends Validation implements Serializable {
	private static final long serialVersionUID = -6095152484506737835L;
	private String runClass;

	@SimplePropertyAttribute
	public String getRunClass() {
		return runClass;
	}

	public void setRunClass(String runClass) {
		this.runClass = runClass;
	}

	@Override
	protected Map<String, Object> createValidate() {
		Map<String, Object> validator = super.createValidate();
		// Any runClass entry is dropped from the map, and a non-blank runClass is copied into
		// "class"; when it is blank, Validation.createValidate(EntityMetadata) may still fill
		// class from the rule type.
		validator.remove("runClass");
		if (StringUtils.isNotBlank(getRunClass())) {
			validator.put("class", getRunClass());
		}
		return validator;
	}
}
