// Replaces the platform's plain-value property of a runtime-built entity type.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.ISimpleProperty;

/**
 * Holds the key flag, the DB type (java.sql.Types.OTHER until set) and the default in settable
 * fields; createDefaultValue returns that default.
 */
public class DynamicSimpleProperty extends DynamicProperty implements ISimpleProperty {
	private boolean primaryKey;
	private int dbType = java.sql.Types.OTHER;
	private Object defaultValue;

	public DynamicSimpleProperty() {
	}

	public DynamicSimpleProperty(String name, Class<?> propertyType, Object defaultValue) {
		super(name, propertyType);
		this.defaultValue = defaultValue;
	}

	@Override
	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	@Override
	public int getDbType() {
		return dbType;
	}

	public void setDbType(int dbType) {
		this.dbType = dbType;
	}

	@Override
	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	protected Object createDefaultValue(DynamicObject entity) {
		return defaultValue;
	}
}
