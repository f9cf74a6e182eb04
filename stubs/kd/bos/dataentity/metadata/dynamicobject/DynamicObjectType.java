// Replaces the platform's entity type built at runtime: a named list of dynamic properties whose instances are DynamicObjects.
package kd.bos.dataentity.metadata.dynamicobject;

import com.alibaba.fastjson.annotation.JSONField;

import java.sql.Types;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.exception.OrmException;
import kd.bos.dataentity.metadata.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;

public class DynamicObjectType implements IDataEntityType {
	/**
	 * Name of the collection property that holds the per-language rows.
	 */
	public static final String LOCALE_PROPERTY_NAME = "multilanguagetext";

	private String name;
	private String alias = "";
	private String dbRouteKey = "";
	private LocaleString displayName;
	private boolean dbIgnore;
	private IDataEntityType parent;
	private DataEntityPropertyCollection properties = new DataEntityPropertyCollection();
	private ISimpleProperty primaryKey;

	public DynamicObjectType() {
	}

	public DynamicObjectType(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The table name.
	 */
	@Override
	public String getAlias() {
		return alias;
	}

	@Override
	public void setAlias(String alias) {
		this.alias = alias;
		DynamicObjectType localeType = getLocaleType();
		if (localeType != null) {
			localeType.setAlias(localeAlias(alias));
		}
	}

	@Override
	public String getDBRouteKey() {
		return dbRouteKey;
	}

	public void setDBRouteKey(String dbRouteKey) {
		this.dbRouteKey = dbRouteKey;
	}

	public LocaleString getDisplayName() {
		return displayName;
	}

	public void setDisplayName(LocaleString displayName) {
		this.displayName = displayName;
	}

	@Override
	public boolean isDbIgnore() {
		return dbIgnore;
	}

	public void setDbIgnore(boolean dbIgnore) {
		this.dbIgnore = dbIgnore;
	}

	/**
	 * The type whose collection or complex property holds this type, or null for a root type.
	 */
	@JSONField(serialize = false)
	@Override
	public IDataEntityType getParent() {
		return parent;
	}

	public void setParent(IDataEntityType parent) {
		this.parent = parent;
	}

	@Override
	public DataEntityPropertyCollection getProperties() {
		return properties;
	}

	/**
	 * The property with this name (case-insensitive), or null.
	 */
	public DynamicProperty getProperty(String name) {
		return (DynamicProperty) properties.get(name);
	}

	/**
	 * The first simple property marked as primary key, or null.
	 */
	@Override
	public ISimpleProperty getPrimaryKey() {
		return primaryKey;
	}

	/**
	 * Adds the property, or replaces one with the same name, and makes this type its parent. A
	 * simple property marked as primary key becomes the type's key.
	 */
	public void addProperty(DynamicProperty property) {
		if (property.getName() == null || property.getName().isEmpty()) {
			throw new OrmException("DynamicObjectType.addProperty", "a property of " + name + " has no name");
		}
		property.setParent(this);
		IDataEntityProperty old = properties.get(property.getName());
		if (old != null) {
			properties.set(properties.indexOf(old), property);
			if (old == primaryKey) {
				primaryKey = null;
			}
		} else {
			properties.add(property);
		}
		if (primaryKey == null && property instanceof ISimpleProperty && ((ISimpleProperty) property).isPrimaryKey()) {
			primaryKey = (ISimpleProperty) property;
		}
		if (property instanceof DynamicCollectionProperty) {
			setChildParent(((DynamicCollectionProperty) property).getItemType());
		}
	}

	private void setChildParent(DynamicObjectType child) {
		if (child != null && child.getParent() == null) {
			child.setParent(this);
		}
	}

	public DynamicSimpleProperty registerSimpleProperty(DynamicSimpleProperty property) {
		addProperty(property);
		return property;
	}

	public DynamicCollectionProperty registerCollectionProperty(DynamicCollectionProperty property) {
		addProperty(property);
		return property;
	}

	/**
	 * The type of the per-language rows, held by the collection property "multilanguagetext";
	 * made on first call with a string key "pkid" and a "localeid" column, and the table
	 * name of this type with "_L" appended.
	 */
	@JSONField(serialize = false)
	public DynamicObjectType getOrCreateLocaleType() {
		DynamicObjectType localeType = getLocaleType();
		if (localeType == null) {
			localeType = new DynamicObjectType(LOCALE_PROPERTY_NAME);
			localeType.setAlias(localeAlias(alias));
			localeType.setDBRouteKey(dbRouteKey);
			DynamicSimpleProperty pk = new DynamicSimpleProperty("pkid", String.class, null);
			pk.setAlias("FPKId");
			pk.setPrimaryKey(true);
			pk.setDbType(Types.VARCHAR);
			localeType.registerSimpleProperty(pk);
			DynamicSimpleProperty lang = new DynamicSimpleProperty("localeid", String.class, null);
			lang.setAlias("FLocaleId");
			lang.setDbType(Types.VARCHAR);
			localeType.registerSimpleProperty(lang);
			registerCollectionProperty(new DynamicCollectionProperty(LOCALE_PROPERTY_NAME, localeType));
		}
		return localeType;
	}

	/**
	 * The property of the language rows that holds the texts of a LocaleString property of this
	 * type, or null when the type has no language rows or they keep no text of that name. A
	 * DynamicObject keeps the text of each language of such a property in the row of that
	 * language (its "localeid"), under the same property name.
	 */
	@JSONField(serialize = false)
	public IDataEntityProperty getLocaleTextProperty(IDataEntityProperty property) {
		DynamicObjectType localeType = getLocaleType();
		if (localeType == null || property.getPropertyType() == null
				|| !LocaleString.class.isAssignableFrom(property.getPropertyType())) {
			return null;
		}
		return localeType.getProperties().get(property.getName());
	}

	private DynamicObjectType getLocaleType() {
		IDataEntityProperty p = properties.get(LOCALE_PROPERTY_NAME);
		return p instanceof DynamicCollectionProperty ? ((DynamicCollectionProperty) p).getItemType() : null;
	}

	private static String localeAlias(String alias) {
		return alias == null || alias.isEmpty() ? "" : alias + "_L";
	}

	/**
	 * A new DynamicObject of this type.
	 */
	@Override
	public DynamicObject createInstance() {
		return new DynamicObject(this);
	}

	/**
	 * A shallow copy with its own property list, so adding to the copy leaves this type as it is.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		DynamicObjectType copy = (DynamicObjectType) super.clone();
		copy.properties = new DataEntityPropertyCollection();
		copy.properties.addAll(properties);
		return copy;
	}

	@Override
	public String toString() {
		return name;
	}
}
