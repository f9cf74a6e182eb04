// Replaces the platform's runtime referenced bill edit.
package kd.bos.form.field;

public class RefBillEdit extends FieldEdit {
	private String displayProp;

	/** Property of the referenced bill shown in the box. */
	public String getDisplayProp() {
		return displayProp;
	}

	public void setDisplayProp(String displayProp) {
		this.displayProp = displayProp;
	}
}
