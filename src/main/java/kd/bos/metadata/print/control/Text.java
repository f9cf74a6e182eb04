/*
 * Plain text print control. It redefines width and height with its own fields, so a new Text
 * starts at 26mm by 8mm instead of BaseControl's null. It adds three divide settings: a mode flag,
 * a character count and a divide-line flag.
 */
package kd.bos.metadata.print.control;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.control.Control;
import kd.sdk.annotation.SdkPublic;

/**
 * 文字控件
 */
@SdkPublic
public class Text extends BaseControl<Control> {
	private static final long serialVersionUID = -5723625502906240527L;

	private LocaleString width = new LocaleString("26mm");
	private LocaleString height = new LocaleString("8mm");
	/**
	 * The divide flags start false and the count starts at 0. Nothing ties divideCharNums to
	 * divideModel or rejects a negative count.
	 */
	private boolean divideModel = false;
	private int divideCharNums = 0;
	private boolean showDivideLine = false;

	@Override
	@SimplePropertyAttribute
	public LocaleString getWidth() {
		return this.width;
	}

	@Override
	public void setWidth(LocaleString value) {
		this.width = value;
	}

	@Override
	@SimplePropertyAttribute
	public LocaleString getHeight() {
		return height;
	}

	@Override
	public void setHeight(LocaleString value) {
		this.height = value;
	}

	@SimplePropertyAttribute(name = "DivideModel")
	public boolean isDivideModel() {
		return this.divideModel;
	}

	public void setDivideModel(boolean value) {
		this.divideModel = value;
	}

	@SimplePropertyAttribute
	public int getDivideCharNums() {
		return divideCharNums;
	}

	public void setDivideCharNums(int value) {
		this.divideCharNums = value;
	}

	@SimplePropertyAttribute(name = "ShowDivideLine")
	public boolean isShowDivideLine() {
		return this.showDivideLine;
	}

	public void setShowDivideLine(boolean value) {
		this.showDivideLine = value;
	}
}
