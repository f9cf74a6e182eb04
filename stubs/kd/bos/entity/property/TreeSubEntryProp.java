// Replaces the platform entity module's property holding the rows of a tree sub-entry.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class TreeSubEntryProp extends SubEntryProp {
	public TreeSubEntryProp() {
	}

	public TreeSubEntryProp(String name, DynamicObjectType itemType) {
		super(name, itemType);
	}
}
