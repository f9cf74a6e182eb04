// Replaces the platform entity module's runtime type of a main entity (the head of a form's data) with its entries.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.ICollectionProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;

public class MainEntityType extends EntityType {
	private String version;
	private String mainOrg;

	/** Version of the runtime metadata this type was built as; it ends with the build time. */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/** Key of the main organization field. */
	public String getMainOrg() {
		return mainOrg;
	}

	public void setMainOrg(String mainOrg) {
		this.mainOrg = mainOrg;
	}

	/**
	 * This type and every entry type below it, by entity key: the head first, then the entries
	 * depth first in the order they were added.
	 */
	public Map<String, EntityType> getAllEntities() {
		Map<String, EntityType> entities = new LinkedHashMap<>();
		collectEntities(this, entities);
		return entities;
	}

	/**
	 * The fields of the head and of all entries, by property name; primary keys are left out.
	 */
	public Map<String, IDataEntityProperty> getAllFields() {
		Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();
		for (EntityType entity : getAllEntities().values()) {
			fields.putAll(entity.getFields());
		}
		return fields;
	}

	private static void collectEntities(EntityType type, Map<String, EntityType> entities) {
		entities.put(type.getName(), type);
		for (IDataEntityProperty p : type.getProperties()) {
			if (p instanceof ICollectionProperty && ((ICollectionProperty) p).getItemType() instanceof EntryType) {
				collectEntities((EntityType) ((ICollectionProperty) p).getItemType(), entities);
			}
		}
	}
}
