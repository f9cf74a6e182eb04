// Replaces the platform entity module's row of a query entity's where condition.
package kd.bos.entity.mulentities;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class QSConditionRow {
	private String fieldName;
	private String compareType;
	private String value;

	@SimplePropertyAttribute
	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/** Comparison, such as "=" or "like". */
	@SimplePropertyAttribute
	public String getCompareType() {
		return compareType;
	}

	public void setCompareType(String compareType) {
		this.compareType = compareType;
	}

	@SimplePropertyAttribute
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
