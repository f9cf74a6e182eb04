// Replaces the platform entity module's property of a designed field: a plain value with the field's settings.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;

public class FieldProp extends DynamicSimpleProperty implements IFieldHandle {
	private boolean mustInput;
	private boolean sysField;
	private boolean encrypt;
	private int privacyType;
	private Object defValue;
	private long features;
	private String mustInputCondition;
	private FieldDefValue defValue2;

	public boolean isMustInput() {
		return mustInput;
	}

	public void setMustInput(boolean mustInput) {
		this.mustInput = mustInput;
	}

	/** Condition (as JSON) under which a value is needed. */
	public String getMustInputCondition() {
		return mustInputCondition;
	}

	public void setMustInputCondition(String mustInputCondition) {
		this.mustInputCondition = mustInputCondition;
	}

	/** Whether the platform adds the property itself (keys, row numbers, tags). */
	public boolean isSysField() {
		return sysField;
	}

	public void setSysField(boolean sysField) {
		this.sysField = sysField;
	}

	/** Whether the value is stored encrypted. */
	public boolean isEncrypt() {
		return encrypt;
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

	/** Kind of private data the field holds; 0 for none. */
	public int getPrivacyType() {
		return privacyType;
	}

	public void setPrivacyType(int privacyType) {
		this.privacyType = privacyType;
	}

	/** The default value a new row gets, as designed (text, number, flag or text per language). */
	public Object getDefValue() {
		return defValue;
	}

	public void setDefValue(Object defValue) {
		this.defValue = defValue;
	}

	/** The default value worked out when a row is created, such as the result of a function. */
	public FieldDefValue getDefValue2() {
		return defValue2;
	}

	public void setDefValue2(FieldDefValue defValue2) {
		this.defValue2 = defValue2;
	}

	@Override
	public long getFeatures() {
		return features;
	}

	@Override
	public void setFeatures(long features) {
		this.features = features;
	}
}
