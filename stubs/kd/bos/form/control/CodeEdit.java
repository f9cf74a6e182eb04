// Replaces the platform's runtime code editor.
package kd.bos.form.control;

public class CodeEdit extends Control {
	private boolean sendSelection;
	private boolean contentEncode;

	public void setSendSelection(boolean sendSelection) {
		this.sendSelection = sendSelection;
	}

	public void setContentEncode(boolean contentEncode) {
		this.contentEncode = contentEncode;
	}
}
