// Replaces the platform's runtime radio edit.
package kd.bos.form.field;

public class RadioEdit extends FieldEdit {
	private String group;
	private String items;

	public void setGroup(String group) {
		this.group = group;
	}

	public void setItems(String items) {
		this.items = items;
	}
}
