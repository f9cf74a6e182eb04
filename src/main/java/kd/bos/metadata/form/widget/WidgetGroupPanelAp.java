/*
 * Describes a widget group panel with a plain Container as its control type: the client map
 * carries the panel name as its text, plus a flag for hiding the title, which is shown by default.
 */
package kd.bos.metadata.form.widget;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.ClientControlTypes;
import kd.bos.form.container.Container;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

/**
 * WidgetGroupPanelAp
 *
 */
@SdkPublic
public class WidgetGroupPanelAp extends ContainerAp<Container> {

	private boolean showTitle = true;

	@SimplePropertyAttribute(name = "ShowTitle")
	@DefaultValueAttribute("true")
	public boolean isShowTitle() {
		return this.showTitle;
	}

	public void setShowTitle(boolean showLabel) {
		this.showTitle = showLabel;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", ClientControlTypes.WidgetGroupPanel);
		ctl.put("text", getName());
		// The sti key is written only when the title is hidden, so a map without it means the
		// title is shown.
		if (!this.isShowTitle()) {
			ctl.put("sti", false);
		}
		return ctl;
	}

}
