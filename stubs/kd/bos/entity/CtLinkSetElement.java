// Replaces the platform entity module's runtime form of a bill's second (CT) link settings.
package kd.bos.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.botp.CRPlugin;

public class CtLinkSetElement {
	private String ctTrackerTable;
	private String ctWbSnapTable;
	private List<CRPlugin> plugIns = new ArrayList<>();
	private List<CRPlugin> convRulePlugIns = new ArrayList<>();
	private List<CtLinkSetItemElement> items = new ArrayList<>();

	@SimplePropertyAttribute
	public String getCtTrackerTable() {
		return ctTrackerTable;
	}

	public void setCtTrackerTable(String ctTrackerTable) {
		this.ctTrackerTable = ctTrackerTable;
	}

	@SimplePropertyAttribute
	public String getCtWbSnapTable() {
		return ctWbSnapTable;
	}

	public void setCtWbSnapTable(String ctWbSnapTable) {
		this.ctWbSnapTable = ctWbSnapTable;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = CRPlugin.class)
	public List<CRPlugin> getPlugIns() {
		return plugIns;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = CRPlugin.class)
	public List<CRPlugin> getConvRulePlugIns() {
		return convRulePlugIns;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = CtLinkSetItemElement.class)
	public List<CtLinkSetItemElement> getItems() {
		return items;
	}
}
