// Replaces the platform's runtime basedata edit.
package kd.bos.form.field;

/**
 * Setters only store values; none are read.
 */
public class BasedataEdit extends FieldEdit {
	private boolean f7MultipleSelect;
	private String flexKey;
	private String displayProp;

	public void setF7MultipleSelect(boolean f7MultipleSelect) {
		this.f7MultipleSelect = f7MultipleSelect;
	}

	public void setFlexKey(String flexKey) {
		this.flexKey = flexKey;
	}

	public void setDisplayProp(String displayProp) {
		this.displayProp = displayProp;
	}
}
