// Replaces the platform's runtime text edit.
package kd.bos.form.field;

public class TextEdit extends FieldEdit {
	private boolean sensitiveInfo;

	public void setSensitiveInfo(boolean sensitiveInfo) {
		this.sensitiveInfo = sensitiveInfo;
	}
}
