// Replaces the platform entity module's cache of referenced entity types.
package kd.bos.entity;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

/**
 * A referenced entity's type is built from its runtime metadata, like the entity's own type, and
 * holds all its properties.
 */
public class RefEntityTypeCache {
	private static final Map<String, RefEntityType> LOCAL = new ConcurrentHashMap<>();

	private RefEntityTypeCache() {
	}

	/**
	 * The referenced type of the entity number; with useCache the type built before is given back.
	 */
	public static RefEntityType getRefEntityType(String number, boolean useCache) {
		RefEntityType type = useCache ? LOCAL.get(number) : null;
		if (type != null) {
			return type;
		}
		// A type built here only, so its properties can move to the referenced type.
		MainEntityType mainType = EntityMetadataCache.buildDataEntityType(number);
		type = new RefEntityType();
		type.setName(mainType.getName());
		type.setDisplayName(mainType.getDisplayName());
		type.setAlias(mainType.getAlias());
		type.setDBRouteKey(mainType.getDBRouteKey());
		for (IDataEntityProperty property : new ArrayList<>(mainType.getProperties())) {
			type.addProperty((DynamicProperty) property);
		}
		LOCAL.put(number, type);
		return type;
	}
}
