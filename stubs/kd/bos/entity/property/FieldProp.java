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

	public boolean isMustInput() {
		return mustInput;
	}

	public void setMustInput(boolean mustInput) {
		this.mustInput = mustInput;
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

	@Override
	public long getFeatures() {
		return features;
	}

	@Override
	public void setFeatures(long features) {
		this.features = features;
	}
}
