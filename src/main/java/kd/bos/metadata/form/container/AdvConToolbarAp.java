/*
 * Reuses the ToolbarAp control map and overwrites only its type, with "advcontoolbar", leaving
 * every other key as the toolbar wrote it.
 */
package kd.bos.metadata.form.container;

import java.util.Map;

import kd.bos.metadata.form.control.ToolbarAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class AdvConToolbarAp extends ToolbarAp {

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "advcontoolbar");
		return ctl;
	}

}
