// Replaces the platform's runtime column of a mobile table.
package kd.bos.form.mcontrol.mobtable.tablecolumn;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.control.Control;

/**
 * setVisible keeps its text in visibleStatus; each setter only stores its argument and nothing
 * here reads them back.
 */
public class MobTableColumn extends Control {
	private String fieldKey;
	private String mobTableField;
	private LocaleString width;
	private String textAlign;
	private String foreColor;
	private int fontSize;
	private boolean hyperlink;

	/**
	 * The visible setting as the comma-separated form statuses the column shows in.
	 */
	private String visibleStatus;

	public void setVisible(String visible) {
		this.visibleStatus = visible;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public void setMobTableField(String mobTableField) {
		this.mobTableField = mobTableField;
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

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setHyperlink(boolean hyperlink) {
		this.hyperlink = hyperlink;
	}
}
