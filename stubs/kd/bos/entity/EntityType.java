// Replaces the platform entity module's runtime entity type: an entity or entry with its properties, table and route.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.ICollectionProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EntityType extends DynamicObjectType {

	/**
	 * The properties of this entity itself, by name, in the order they were added; the primary key
	 * is left out (it is reached through getPrimaryKey).
	 */
	public Map<String, IDataEntityProperty> getFields() {
		Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();
		for (IDataEntityProperty p : getProperties()) {
			if (p != getPrimaryKey()) {
				fields.put(p.getName(), p);
			}
		}
		return fields;
	}

	/**
	 * The property with this name (case-insensitive) on this entity or, failing that, on the
	 * entries below it; null when there is none.
	 */
	public IDataEntityProperty findProperty(String name) {
		if (name == null) {
			return null;
		}
		IDataEntityProperty p = getProperties().get(name);
		if (p != null) {
			return p;
		}
		for (IDataEntityProperty child : getProperties()) {
			if (child instanceof ICollectionProperty && ((ICollectionProperty) child).getItemType() instanceof EntityType) {
				p = ((EntityType) ((ICollectionProperty) child).getItemType()).findProperty(name);
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}
}
