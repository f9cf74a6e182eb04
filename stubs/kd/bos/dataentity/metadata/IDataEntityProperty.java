// Replaces the platform data-entity interface of one property of an entity type.
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.entity.LocaleString;

public interface IDataEntityProperty {
	String getName();

	String getAlias();

	LocaleString getDisplayName();

	Class<?> getPropertyType();

	boolean isDbIgnore();

	IDataEntityType getParent();

	Object getValue(Object entity);

	void setValue(Object entity, Object value);
}
