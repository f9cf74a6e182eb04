// Replaces the platform's runtime root control of a form.
package kd.bos.form.container;

public class FormRoot extends Container {
	private int ruleCount;

	public void setRuleCount(int ruleCount) {
		this.ruleCount = ruleCount;
	}
}
