/*
 * Side panel built on the flex panel description; only the control map's type tag differs.
 */
package kd.bos.metadata.form.container;

import java.util.Map;

import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class SidePanelAp extends FlexPanelAp {

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "sidepanel");
		return ctl;
	}
}
