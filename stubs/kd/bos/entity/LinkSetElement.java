// Replaces the platform entity module's runtime link settings of a bill: tracker tables, plug-ins and link entries.
package kd.bos.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.botp.CRPlugin;

public class LinkSetElement {
	private String trackerTable;
	private String wbSnapTable;
	private List<CRPlugin> plugIns = new ArrayList<>();
	private List<CRPlugin> convRulePlugIns = new ArrayList<>();
	private List<LinkSetItemElement> items = new ArrayList<>();

	@SimplePropertyAttribute
	public String getTrackerTable() {
		return trackerTable;
	}

	public void setTrackerTable(String trackerTable) {
		this.trackerTable = trackerTable;
	}

	@SimplePropertyAttribute
	public String getWbSnapTable() {
		return wbSnapTable;
	}

	public void setWbSnapTable(String wbSnapTable) {
		this.wbSnapTable = wbSnapTable;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = CRPlugin.class)
	public List<CRPlugin> getPlugIns() {
		return plugIns;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = CRPlugin.class)
	public List<CRPlugin> getConvRulePlugIns() {
		return convRulePlugIns;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = LinkSetItemElement.class)
	public List<LinkSetItemElement> getItems() {
		return items;
	}
}
