/*
 * Custom rule carrying one free-form parameter string, which createValidate adds under "parameter"
 * to the base map. No class entry is set here, so unless the base map has one, Validation fills it
 * from the rule type.
 */
package kd.bos.metadata.entity.validation;

import java.io.Serializable;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * 自定义校验
 */
@SdkPublic
public class CustValidation extends Validation implements Serializable {

	private static final long serialVersionUID = 2530586159492119475L;
	private String parameter;

	@SimplePropertyAttribute
	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	@Override
	public Map<String, Object> createValidate() {
		Map<String, Object> validator = super.createValidate();
		validator.put("parameter", parameter);
		return validator;
	}
}
