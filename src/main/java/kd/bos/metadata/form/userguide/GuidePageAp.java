/*
 * Describes a user-guide page container: it tags the inherited control map with the type
 * userguidepage and creates a GuidePage as its runtime control.
 */
package kd.bos.metadata.form.userguide;

import java.util.Map;

import kd.bos.form.userguide.GuidePage;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class GuidePageAp extends ContainerAp<GuidePage> {

	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "userguidepage");
		return ctl;
	}

	protected GuidePage createRuntimeControl() {
		return new GuidePage();
	}

}
