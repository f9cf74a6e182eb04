// Replaces the platform entity module's join between two entities of a query entity.
package kd.bos.entity.mulentities;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class QuerySourceJoinRelation {
	private String leftField;
	private String rightField;
	private String joinType;

	/** Property path on the left side, such as "a.org". */
	@SimplePropertyAttribute
	public String getLeftField() {
		return leftField;
	}

	public void setLeftField(String leftField) {
		this.leftField = leftField;
	}

	@SimplePropertyAttribute
	public String getRightField() {
		return rightField;
	}

	public void setRightField(String rightField) {
		this.rightField = rightField;
	}

	/** "inner", "left" or "right". */
	@SimplePropertyAttribute
	public String getJoinType() {
		return joinType;
	}

	public void setJoinType(String joinType) {
		this.joinType = joinType;
	}
}
