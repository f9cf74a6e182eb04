/*
 * Turns a menu item inside a mobile grouped panel into its control map. It reuses the bar item's
 * output, then replaces the type and adds an optional busy tip.
 */
package kd.bos.metadata.form.mcontrol;

import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * 移动端分组面板中的菜单项
 * 
 *
 */
@SdkPublic
public class MBlockMenuItemAp extends MBarItemAp {
	private LocaleString busyTip;
	
	@Override
	@SimplePropertyAttribute
	public LocaleString getBusyTip() {
		return busyTip;
	}

	@Override
	public void setBusyTip(LocaleString busyTip) {
		this.busyTip = busyTip;
	}

	@Override
	public Map<String, Object> createControl() {

		Map<String, Object> ctl = super.createControl();
		// Runs after super.createControl, so this value overwrites the "baritem" type set there.
		ctl.put("type", "blockmenuitem");
		if(this.getBusyTip() != null) {
			ctl.put("busyTip", this.getBusyTip());
		}
		return ctl;
	}
}
