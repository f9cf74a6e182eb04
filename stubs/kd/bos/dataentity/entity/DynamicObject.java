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

	private DynamicObjectType type;
	private final Map<String, Object> values = new HashMap<>();
	private final DataEntityState state = new DataEntityState();

	public DynamicObject() {
	}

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
	 * gives a new empty collection owned by this object.
	 */
	public Object get(IDataEntityProperty property) {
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

	public void set(IDataEntityProperty property, Object value) {
		values.put(key(property), value);
		state.setDirty(property, true);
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
