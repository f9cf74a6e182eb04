// Replaces the platform's list of DynamicObjects of one item type, owned by a parent object.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
	private static final long serialVersionUID = 1L;

	private final DynamicObjectType type;

	/** The parent object is not kept: nothing here reads it. */
	public DynamicObjectCollection(DynamicObjectType type, Object parent) {
		this.type = type;
	}

	public DynamicObjectType getDynamicObjectType() {
		return type;
	}

	/**
	 * Adds and returns a new item of the collection's type.
	 */
	public DynamicObject addNew() {
		DynamicObject item = new DynamicObject(type);
		add(item);
		return item;
	}
}
