// Replaces the platform data-entity list of an entity type's properties, also looked up by name.
package kd.bos.dataentity.metadata;

import java.util.ArrayList;

public class DataEntityPropertyCollection extends ArrayList<IDataEntityProperty> {
	private static final long serialVersionUID = 1L;

	public DataEntityPropertyCollection() {
	}

	/**
	 * The property with this name (case-insensitive), or null.
	 */
	public IDataEntityProperty get(String name) {
		if (name == null) {
			return null;
		}
		for (IDataEntityProperty p : this) {
			if (name.equalsIgnoreCase(p.getName())) {
				return p;
			}
		}
		return null;
	}

	public boolean containsKey(String name) {
		return get(name) != null;
	}
}
