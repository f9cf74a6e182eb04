// Replaces the platform's runtime field edit: the base of the edits bound to an entity field.
package kd.bos.form.field;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.control.Control;

public class FieldEdit extends Control {
	private String fieldKey;
	private LocaleString displayName;

	/**
	 * True for an edit laid out flat in a grid flat panel.
	 */
	private boolean flatField;

	public void setFlatField(boolean flatField) {
		this.flatField = flatField;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public LocaleString getDisplayName() {
		return displayName;
	}

	public void setDisplayName(LocaleString displayName) {
		this.displayName = displayName;
	}
}
