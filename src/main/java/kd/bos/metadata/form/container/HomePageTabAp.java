/*
 * Design-time description of a home-page tab container, built on the tab description. It writes
 * the inherited tab control map with its own type tag and a layout mode. It also adds a tab
 * reference, resolved to that control's key through the form metadata. resetItemId keeps the
 * stored reference in step when item ids are remapped.
 */
package kd.bos.metadata.form.container;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.metadata.form.ControlAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class HomePageTabAp extends TabAp {

	private String tabId;
	private String layoutMode;

	@SimplePropertyAttribute
	public String getLayoutMode() {
		return layoutMode;
	}

	public void setLayoutMode(String layoutMode) {
		this.layoutMode = layoutMode;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "homepagetab");
		if (StringUtils.isNotBlank(getTabId())) {
			// The stored value is an item id, not a key. If the id matches no item in the form, no
			// tabid key is written.
			ControlAp<?> c = formMetadata.getItem(getTabId());
			if (c != null)
				ctl.put("tabid", c.getKey());
		}
		ctl.put("layoutmode", getLayoutMode());
		return ctl;
	}

	@SimplePropertyAttribute
	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	@Override
	public void resetItemId(Map<String, String> idMap) {
		super.resetItemId(idMap);
		// When the current id has no entry in idMap, the reference is left as it was.
		String newid = idMap.get(getTabId());
		if (newid != null)
			setTabId(newid);
	}
}
