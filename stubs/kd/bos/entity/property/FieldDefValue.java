// Replaces the platform entity module's default value of a runtime property: a fixed value or a function of the context.
package kd.bos.entity.property;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class FieldDefValue {
	private FieldDefValueType defValueType;
	private String varName;
	private String funcName;

	@SimplePropertyAttribute
	public FieldDefValueType getDefValueType() {
		return defValueType;
	}

	public void setDefValueType(FieldDefValueType defValueType) {
		this.defValueType = defValueType;
	}

	/** Parameter handed to the function, or the fixed value. */
	@SimplePropertyAttribute
	public String getVarName() {
		return varName;
	}

	public void setVarName(String varName) {
		this.varName = varName;
	}

	/** Function that gives the value, such as "getCurrentUser". */
	@SimplePropertyAttribute
	public String getFuncName() {
		return funcName;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}
}
