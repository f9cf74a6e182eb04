// Replaces the platform's runtime decimal edit.
package kd.bos.form.field;

public class DecimalEdit extends FieldEdit {
	private int summary;

	public void setSummary(int summary) {
		this.summary = summary;
	}
}
