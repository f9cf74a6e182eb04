// Replaces the platform entity module's runtime business rule of an operation, stored as JSON.
package kd.bos.entity.operate.bizrule;

import kd.bos.dataentity.entity.LocaleString;

public class OpBizRule {
	private String key;
	private LocaleString name;
	private String ruleType;
	private String parameter;
	private String precondition;
	private LocaleString preConditionDesc;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public LocaleString getName() {
		return name;
	}

	public void setName(LocaleString name) {
		this.name = name;
	}

	public String getRuleType() {
		return ruleType;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	/** The rule's parameter as JSON. */
	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	/** Condition the rule runs under, as condition text. */
	public String getPrecondition() {
		return precondition;
	}

	public void setPrecondition(String precondition) {
		this.precondition = precondition;
	}

	public LocaleString getPreConditionDesc() {
		return preConditionDesc;
	}

	public void setPreConditionDesc(LocaleString preConditionDesc) {
		this.preConditionDesc = preConditionDesc;
	}
}
