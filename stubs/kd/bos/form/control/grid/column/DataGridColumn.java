// Replaces the platform's runtime column of a data grid.
package kd.bos.form.control.grid.column;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.control.Control;

public class DataGridColumn extends Control {
	private LocaleString width;
	private String textAlign;
	private String foreColor;
	private String backColor;
	private int fontSize;

	/**
	 * The visible setting as the comma-separated form statuses the column shows in.
	 */
	private String visibleStatus;

	public void setVisible(String visible) {
		this.visibleStatus = visible;
	}

	public void setWidth(LocaleString width) {
		this.width = width;
	}

	public void setTextAlign(String textAlign) {
		this.textAlign = textAlign;
	}

	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
}
