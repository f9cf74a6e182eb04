/*
 * A holder for a list of FormRuleActionType. The list starts empty and the setter replaces it
 * whole, which is what ObjectMapper calls for a child element named formRuleActionTypes.
 */
package kd.bos.metadata.form.rule;

import java.util.ArrayList;
import java.util.List;

/**
 * 内置表单规则动作类型的集合，对应FormRuleActionTypes.xml。
 */
public class FormRuleActionTypes {

	private List<FormRuleActionType> formRuleActionTypes = new ArrayList<FormRuleActionType>();

	public List<FormRuleActionType> getFormRuleActionTypes() {
		return formRuleActionTypes;
	}

	public void setFormRuleActionTypes(List<FormRuleActionType> formRuleActionTypes) {
		this.formRuleActionTypes = formRuleActionTypes;
	}
}
