/*
 * Reuses the bar item control map from BarItemAp and overwrites only its type, with "advbaritem".
 */
package kd.bos.metadata.form.container;

import java.util.Map;

import kd.bos.metadata.form.control.BarItemAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class AdvConBarItemAp extends BarItemAp {

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "advbaritem");
		return ctl;
	}

}
