// Replaces the platform entity module's runtime form rule, stored as JSON with the form's runtime metadata.
package kd.bos.entity.rule;

import java.util.Map;

public class BR extends AbstractRule {
	private String ruleType;
	private String depFldKeys;
	private Map<String, Object> extProps;

	public String getRuleType() {
		return ruleType;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	/** Keys of the fields the rule depends on, comma separated. */
	public String getDepFldKeys() {
		return depFldKeys;
	}

	public void setDepFldKeys(String depFldKeys) {
		this.depFldKeys = depFldKeys;
	}

	public Map<String, Object> getExtProps() {
		return extProps;
	}

	public void setExtProps(Map<String, Object> extProps) {
		this.extProps = extProps;
	}
}
