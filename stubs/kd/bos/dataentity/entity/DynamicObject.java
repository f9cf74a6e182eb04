// Replaces the platform's untyped entity: property values of a DynamicObjectType, read and set by name.
package kd.bos.dataentity.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.exception.OrmException;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class DynamicObject implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The language of a language row. */
	private static final String LOCALE_ID = "localeid";

	private final DynamicObjectType type;
	private final Map<String, Object> values = new HashMap<>();
	private final DataEntityState state = new DataEntityState();

	public DynamicObject(DynamicObjectType type) {
		this.type = type;
	}

	public DynamicObjectType getDynamicObjectType() {
		return type;
	}

	public DynamicObjectType getDataEntityType() {
		return type;
	}

	public DataEntityState getDataEntityState() {
		return state;
	}

	/**
	 * The value of the type's primary key, or null for a type without one.
	 */
	public Object getPkValue() {
		ISimpleProperty pk = type == null ? null : type.getPrimaryKey();
		return pk == null ? null : get(pk);
	}

	public Object get(String name) {
		return get(property(name));
	}

	/**
	 * A property not set yet gives its initial value, which is then kept: a collection property
	 * gives a new empty collection owned by this object. A text per language of a type with
	 * language rows is read from those rows (see DynamicObjectType.getLocaleTextProperty).
	 */
	public Object get(IDataEntityProperty property) {
		IDataEntityProperty text = localeTextProperty(property);
		if (text != null) {
			return getLocaleTexts(text);
		}
		String key = key(property);
		if (values.containsKey(key)) {
			return values.get(key);
		}
		if (property instanceof DynamicProperty) {
			Object value = ((DynamicProperty) property).getInitialValue(this);
			if (value instanceof DynamicObjectCollection) {
				values.put(key, value);
			}
			return value;
		}
		return null;
	}

	public void set(String name, Object value) {
		set(property(name), value);
	}

	/**
	 * A text per language of a type with language rows goes into those rows (see
	 * DynamicObjectType.getLocaleTextProperty).
	 */
	public void set(IDataEntityProperty property, Object value) {
		IDataEntityProperty text = localeTextProperty(property);
		if (text != null) {
			setLocaleTexts(text, value);
		} else {
			values.put(key(property), value);
		}
	}

	/**
	 * The property of the language rows that holds the texts of a LocaleString property, or null
	 * when this object holds the value itself.
	 */
	private IDataEntityProperty localeTextProperty(IDataEntityProperty property) {
		return type == null ? null : type.getLocaleTextProperty(property);
	}

	/** The texts of the language rows that have one, by their language. */
	private LocaleString getLocaleTexts(IDataEntityProperty text) {
		LocaleString texts = new LocaleString();
		for (DynamicObject row : getDynamicObjectCollection(DynamicObjectType.LOCALE_PROPERTY_NAME)) {
			Object v = row.get(text);
			if (v != null && !v.toString().isEmpty()) {
				texts.setItem(row.getString(LOCALE_ID), v.toString());
			}
		}
		return texts;
	}

	/**
	 * Writes each text into the row of its language (a new row for a language without one); the
	 * languages the value has no text for are cleared. A plain text is the current language's.
	 */
	private void setLocaleTexts(IDataEntityProperty text, Object value) {
		LocaleString texts = value == null || value instanceof LocaleString ? (LocaleString) value
				: new LocaleString(value.toString());
		DynamicObjectCollection rows = getDynamicObjectCollection(DynamicObjectType.LOCALE_PROPERTY_NAME);
		for (DynamicObject row : rows) {
			if (texts == null || !texts.containsKey(row.getString(LOCALE_ID))) {
				row.set(text, null);
			}
		}
		if (texts == null) {
			return;
		}
		for (Map.Entry<String, String> item : texts.entrySet()) {
			DynamicObject row = null;
			for (DynamicObject r : rows) {
				if (item.getKey().equals(r.getString(LOCALE_ID))) {
					row = r;
				}
			}
			if (row == null) {
				row = rows.addNew();
				row.set(LOCALE_ID, item.getKey());
			}
			row.set(text, item.getValue());
		}
	}

	public String getString(String name) {
		Object v = get(name);
		return v == null ? null : v.toString();
	}

	/**
	 * A number, or the text of one, as a long; null gives 0.
	 */
	public long getLong(String name) {
		Object v = get(name);
		if (v == null) {
			return 0L;
		}
		return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString().trim());
	}

	/**
	 * A Boolean, or the text "true"/"1", as a boolean; null gives false.
	 */
	public boolean getBoolean(String name) {
		Object v = get(name);
		if (v instanceof Boolean) {
			return (Boolean) v;
		}
		return v != null && ("true".equalsIgnoreCase(v.toString()) || "1".equals(v.toString()));
	}

	public Date getDate(String name) {
		return (Date) get(name);
	}

	public DynamicObjectCollection getDynamicObjectCollection(String name) {
		return (DynamicObjectCollection) get(name);
	}

	private IDataEntityProperty property(String name) {
		IDataEntityProperty p = type == null ? null : type.getProperties().get(name);
		if (p == null) {
			throw new OrmException("DynamicObject.property", String.format("%s has no property %s", type, name));
		}
		return p;
	}

	private static String key(IDataEntityProperty property) {
		return property.getName().toLowerCase();
	}

	@Override
	public String toString() {
		return type + values.toString();
	}
}
