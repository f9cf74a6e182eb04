/*
 * Describes a floating button for the client. createControl takes the ButtonAp map and sets type
 * "floatbutton". It then writes each setting under a short key only when it differs from its
 * default, so unchanged values are left to the client side. The offsets are plain strings and are
 * passed on as given.
 */
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.sdk.annotation.SdkPublic;

/**
 * {@link SdkPublic 悬浮按钮AP }
 *
 */
@SdkPublic
public class FloatButtonAp extends ButtonAp {
	/**
	 * Default 7 matches the DefaultValueAttribute, and createControl treats 7 as nothing to send.
	 */
	private int floatPos = 7;
	private boolean pinned;
	private String offsetV;
	private String offsetH;
	/**
	 * Backs the overridden style accessors, so ButtonAp's own style value is not what this class
	 * reports.
	 */
	private int buttonStyle = 1;

	/**
	 * 获取浮动按钮的位置
	 */
	@SimplePropertyAttribute
	@DefaultValueAttribute("7")
	public int getFloatPos() {
		return floatPos;
	}

	public void setFloatPos(int floatPos) {
		this.floatPos = floatPos;
	}

	/**
	 * 获取悬浮按钮是否固定位置
	 */
	@SimplePropertyAttribute(name = "Pinned")
	public boolean isPinned() {
		return pinned;
	}

	/**
	 * 设置悬浮按钮是否固定位置
	 */
	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	/**
	 * 获取悬浮按钮Y轴的偏移量
	 */
	@SimplePropertyAttribute(name = "OffsetV")
	public String getOffsetV() {
		return offsetV;
	}

	/**
	 * 设置悬浮按钮Y轴的偏移量
	 */
	public void setOffsetV(String offsetV) {
		this.offsetV = offsetV;
	}

	/**
	 * 获取悬浮按钮X轴的偏移量
	 */
	@SimplePropertyAttribute(name = "OffsetH")
	public String getOffsetH() {
		return offsetH;
	}

	/**
	 * 设置悬浮按钮X轴的偏移量
	 */
	public void setOffsetH(String offsetH) {
		this.offsetH = offsetH;
	}

	/**
	 * 获取悬浮按钮的样式
	 */
	@Override
	@SimplePropertyAttribute
	@DefaultValueAttribute("1")
	public int getButtonStyle() {
		return buttonStyle;
	}

	/**
	 * 设置悬浮按钮样式
	 */
	@Override
	public void setButtonStyle(int buttonStyle) {
		this.buttonStyle = buttonStyle;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "floatbutton");
		// Both the default and any zero or negative value are omitted. For example, floatPos 3
		// sends fp=3, while 7 or 0 sends no fp.
		if (floatPos > 0 && floatPos != 7) {
			ctl.put("fp", floatPos);
		}
		if (pinned) {
			ctl.put("pd", true);
		}
		if (StringUtils.isNotBlank(offsetV)) {
			ctl.put("ov", offsetV);
		}
		if (StringUtils.isNotBlank(offsetH)) {
			ctl.put("oh", offsetH);
		}
		// A style of 1 is the default and sends no btns, while 2 sends btns=2.
		if (buttonStyle != 1) {
			ctl.put("btns", buttonStyle);
		}
		return ctl;
	}
}
