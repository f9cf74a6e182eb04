/*
 * Takes the FlexPanelAp control map and replaces its type with "advconsummarypanel"; the other
 * flex keys, such as dr and wr, stay.
 */
package kd.bos.metadata.form.container;

import java.util.Map;

import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class AdvConSummaryPanelAp extends FlexPanelAp {

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "advconsummarypanel");
		return ctl;
	}

}
