/*
 * Describes a text label built on ButtonAp. createControl sets type "label" and uses the name as
 * its caption. It then adds clickable, auto wrap, style, loading and line height only when they
 * differ from their unset or default values. Several accessors are overridden, so their values are
 * held in this class's fields rather than in ButtonAp.
 */
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.control.Label;
import kd.bos.util.StringUtils;
import kd.sdk.annotation.SdkPublic;

/**
 * {@link SdkPublic 标签AP }
 *
 */
@SdkPublic
public class LabelAp extends ButtonAp {

	/**
	 * The override reads this class's field, whose initial true matches the DefaultValueAttribute.
	 */
	@Override
	@SimplePropertyAttribute(name = "ControlLoading")
	@DefaultValueAttribute("true")
	public boolean isControlLoading() {
		return controlLoading;
	}

	@Override
	public void setControlLoading(boolean controlLoading) {
		this.controlLoading = controlLoading;
	}

	private boolean clickable = false;

	private boolean autoTextWrap = false;

	/**
	 * Style "1" is the default and is never sent, while any other value, including null, is sent
	 * as labelstyle.
	 */
	private String labelStyle = "1";

	private String lineHeight;

	// 默认开启
	private boolean controlLoading = true;

	@Override
	@SimplePropertyAttribute(name = "AutoTextWrap")
	public boolean isAutoTextWrap() {
		return autoTextWrap;
	}

	@Override
	public void setAutoTextWrap(boolean autoTextWrap) {
		this.autoTextWrap = autoTextWrap;
	}

	@SimplePropertyAttribute(name = "Clickable")
	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	@SimplePropertyAttribute(name = "LabelStyle")
	public String getLabelStyle() {
		return labelStyle;
	}

	public void setLabelStyle(String labelStyle) {
		this.labelStyle = labelStyle;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "label");
		ctl.put("caption", getName());
		if (isClickable()) {
			ctl.put("clickable", true);
		}

		if (isAutoTextWrap()) {
			ctl.put("atw", true);
		}

		if (!"1".equals(this.labelStyle)) {
			ctl.put("labelstyle", this.getLabelStyle());
		}

		// Sent only when true. Since the field starts true, the key is present unless loading is
		// switched off, and false sends nothing.
		if (this.controlLoading) {
			ctl.put("controlLoading", this.controlLoading);
		}
		// lh is emitted only when a line height is present, checked with kd.bos.util.StringUtils.
		if (StringUtils.isNotEmpty(this.getLineHeight())) {
			ctl.put("lh", getLineHeight());
		}
		return ctl;
	}

	@Override
	protected Label createRuntimeControl() {
		return new Label();
	}

	@SimplePropertyAttribute(name = "LineHeight")
	public String getLineHeight() {
		return lineHeight;
	}

	public void setLineHeight(String lineHeight) {
		this.lineHeight = lineHeight;
	}
}
