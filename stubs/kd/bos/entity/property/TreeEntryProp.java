// Replaces the platform entity module's property holding the rows of a tree entry.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class TreeEntryProp extends EntryProp {
	public TreeEntryProp() {
	}

	public TreeEntryProp(String name, DynamicObjectType itemType) {
		super(name, itemType);
	}
}
