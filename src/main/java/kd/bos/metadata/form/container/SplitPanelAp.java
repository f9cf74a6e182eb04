/*
 * Split panel built on the flex panel description: it tags its type and always writes the
 * inherited default-collapse flag.
 */
package kd.bos.metadata.form.container;

import java.util.Map;

import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class SplitPanelAp extends FlexPanelAp {
	
	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type","splitpanel");
		ctl.put("defaultcollapse", isDefaultcollapse());
		return ctl;
	}

}
