// Replaces the platform's property of a runtime-built entity type; values live in the DynamicObject.
package kd.bos.dataentity.metadata.dynamicobject;

import com.alibaba.fastjson.annotation.JSONField;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;

public class DynamicProperty implements IDataEntityProperty {
	private String name;
	private String alias = "";
	private LocaleString displayName;
	private Class<?> propertyType = Object.class;
	private boolean dbIgnore;
	private IDataEntityType parent;
	private String tableGroup;

	public DynamicProperty() {
	}

	public DynamicProperty(String name, Class<?> propertyType) {
		this.name = name;
		setPropertyType(propertyType);
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	@Override
	public LocaleString getDisplayName() {
		return displayName;
	}

	public void setDisplayName(LocaleString displayName) {
		this.displayName = displayName;
	}

	@Override
	public Class<?> getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(Class<?> propertyType) {
		this.propertyType = propertyType == null ? Object.class : propertyType;
	}

	@Override
	public boolean isDbIgnore() {
		return dbIgnore;
	}

	public void setDbIgnore(boolean dbIgnore) {
		this.dbIgnore = dbIgnore;
	}

	@JSONField(serialize = false)
	@Override
	public IDataEntityType getParent() {
		return parent;
	}

	/**
	 * Set by the type the property is added to.
	 */
	public void setParent(IDataEntityType parent) {
		this.parent = parent;
	}

	/**
	 * The name of the split-off table that holds this property's column, or null for the type's
	 * own table.
	 */
	public String getTableGroup() {
		return tableGroup;
	}

	public void setTableGroup(String tableGroup) {
		this.tableGroup = tableGroup;
	}

	/**
	 * The value held by the given DynamicObject.
	 */
	@Override
	public Object getValue(Object entity) {
		return ((DynamicObject) entity).get(this);
	}

	@Override
	public void setValue(Object entity, Object value) {
		((DynamicObject) entity).set(this, value);
	}

	/**
	 * The value an instance holds before anything is set: null here.
	 */
	protected Object createDefaultValue(DynamicObject entity) {
		return null;
	}

	/**
	 * The value the instance holds before anything is set. The DynamicObject calls this on first
	 * read of the property.
	 */
	public Object getInitialValue(DynamicObject entity) {
		return createDefaultValue(entity);
	}

	@Override
	public String toString() {
		return name;
	}
}
