/*
 * Reuses the flex panel description and replaces only its type, with "fieldgrouppanel", so every
 * other key FlexPanelAp writes remains.
 */
package kd.bos.metadata.form.container;

import java.util.Map;

import kd.sdk.annotation.SdkPublic;

/**
 * 
 * @see kd.bos.metadata.form.container.FlexPanelAp
 *
 */
@SdkPublic
public class FieldgroupPanelAp extends FlexPanelAp {

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "fieldgrouppanel");
		return ctl;
	}

}
