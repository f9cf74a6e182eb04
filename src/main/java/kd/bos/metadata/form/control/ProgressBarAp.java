/*
 * Describes a progress bar for the client. createControl adds the type plus the interval, style
 * and stroke width, each only when it is nonzero. The runtime ProgressBar is created empty, and
 * setRuntimeSimpleProperties only delegates to the parent, so these three settings travel only in
 * the client map.
 */
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.control.ProgressBar;
import kd.bos.metadata.form.ControlAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class ProgressBarAp extends ControlAp<ProgressBar> {

	/**
	 * Zero is the unset value, and no itime is sent for it.
	 */
	private int intervalTime;
	// 进度条样式
	private int progressBarStyle;
	private int strokeWidth;

	@SimplePropertyAttribute
	public int getIntervalTime() {
		return this.intervalTime;
	}

	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}

	@SimplePropertyAttribute
	public int getProgressBarStyle() {
		return progressBarStyle;
	}

	public void setProgressBarStyle(int progressBarStyle) {
		this.progressBarStyle = progressBarStyle;
	}

	@SimplePropertyAttribute
	public int getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();

		ctl.put("type", "progressbar");

		// For example, intervalTime 500 sends itime=500, while 0 leaves the key out.
		if (this.intervalTime != 0) {
			ctl.put("itime", this.intervalTime);
		}

		if (this.progressBarStyle != 0) {
			ctl.put("pbs", progressBarStyle);
		}

		if (strokeWidth != 0) {
			ctl.put("strokeWidth", strokeWidth);
		}

		return ctl;
	}

	@Override
	protected ProgressBar createRuntimeControl() {
		ProgressBar bar = new ProgressBar();
		return bar;
	}

	@Override
	protected void setRuntimeSimpleProperties(ProgressBar ctl) {
		// Adds nothing beyond the parent: none of the three settings is copied to the runtime bar
		// here.
		super.setRuntimeSimpleProperties(ctl);
	}
}
