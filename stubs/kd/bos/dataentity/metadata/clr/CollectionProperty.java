// Replaces the platform's list property of a Java-class entity type.
package kd.bos.dataentity.metadata.clr;

import java.lang.reflect.Method;

import kd.bos.dataentity.metadata.ICollectionProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.utils.OrmUtils;

public class CollectionProperty extends DataEntityProperty implements ICollectionProperty {
	private final Class<?> itemClass;

	CollectionProperty(DataEntityType parent, String name, Method getter, Method setter, Class<?> itemClass,
			String displayName) {
		super(parent, name, getter, setter, displayName);
		this.itemClass = itemClass;
	}

	/**
	 * The type of the attribute's collectionItemPropertyType, built on first use; null when the
	 * attribute names none.
	 */
	@Override
	public IDataEntityType getItemType() {
		return itemClass == null || itemClass == Object.class ? null : OrmUtils.getDataEntityType(itemClass);
	}
}
