// Replaces the platform entity module's property holding the rows of a link entry.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class LinkEntryProp extends EntryProp {
	public LinkEntryProp() {
	}

	public LinkEntryProp(String name, DynamicObjectType itemType) {
		super(name, itemType);
	}
}
