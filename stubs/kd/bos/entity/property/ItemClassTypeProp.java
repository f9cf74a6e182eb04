// Replaces the platform entity module's combo property naming the entity an item class field refers to.
package kd.bos.entity.property;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class ItemClassTypeProp extends ComboProp {
	private List<String> baseEntityIds = new ArrayList<>();
	private Map<String, String> baseEntities = new LinkedHashMap<>();
	private final Map<String, DynamicObjectType> itemTypes = new LinkedHashMap<>();

	/** Numbers of the entities that can be chosen. */
	public List<String> getBaseEntityIds() {
		return baseEntityIds;
	}

	public void setBaseEntityIds(List<String> baseEntityIds) {
		this.baseEntityIds = baseEntityIds;
	}

	/** Id of each choosable entity, by its number. */
	public Map<String, String> getBaseEntities() {
		return baseEntities;
	}

	public void setBaseEntities(Map<String, String> baseEntities) {
		this.baseEntities = baseEntities;
	}

	/** The runtime types of the choosable entities, by number; nothing fills them in here, so it stays empty. */
	public Map<String, DynamicObjectType> getItemTypes() {
		return itemTypes;
	}
}
