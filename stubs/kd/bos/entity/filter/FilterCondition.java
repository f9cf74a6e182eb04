// Replaces the platform entity module's filter condition of a field, kept as its condition text.
package kd.bos.entity.filter;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class FilterCondition {
	private String expression;

	/** The condition as text, such as "enable = '1'". */
	@SimplePropertyAttribute
	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}
}
