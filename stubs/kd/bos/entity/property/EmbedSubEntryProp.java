// Replaces the platform entity module's property holding the rows of an embedded sub-entry.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EmbedSubEntryProp extends SubEntryProp {
	public EmbedSubEntryProp() {
	}

	public EmbedSubEntryProp(String name, DynamicObjectType itemType) {
		super(name, itemType);
	}
}
