/*
 * One page of a home-page tab: it reuses the tab-page control map and only relabels its type.
 */
package kd.bos.metadata.form.container;

import java.util.Map;

import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class HomePageTabItemAp extends TabPageAp {

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "homepageitem");
		return ctl;
	}
}
