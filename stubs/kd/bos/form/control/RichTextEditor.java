// Replaces the platform's runtime rich text editor.
package kd.bos.form.control;

/**
 * Setters only store; nothing reads them.
 */
public class RichTextEditor extends Control {
	private boolean contentEncode;
	private int maxRichTextLength;

	public void setContentEncode(boolean contentEncode) {
		this.contentEncode = contentEncode;
	}

	public void setMaxRichTextLength(int maxRichTextLength) {
		this.maxRichTextLength = maxRichTextLength;
	}
}
