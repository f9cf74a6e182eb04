// Replaces the platform's JSON-map serializer of data entities: one map per object, its type under "_Type_".
package kd.bos.dataentity.serialization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.exception.OrmException;
import kd.bos.dataentity.metadata.ICollectionProperty;
import kd.bos.dataentity.metadata.IComplexProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;

/**
 * Format: each object is a map with its type name under "_Type_" and each property that differs
 * from the base object (or, without one, from its default value) under the property name. A
 * LocaleString is its text in the binder's language, or with isLocaleValueFull the map of all
 * languages. A collection is the list of all its items; with a base object each item that
 * matches a base item by primary key (by position for types without one) holds only its
 * differences and its key. Reading over a base object changes it in place: the list is rebuilt
 * from the maps, keeping and updating the matched base items.
 */
public class DcJsonSerializer {
	private static final String TYPE_KEY = "_Type_";

	private final DcBinder binder;
	private boolean localeValueFull;

	public DcJsonSerializer(DcBinder binder) {
		this.binder = binder;
	}

	public void setIsLocaleValueFull(boolean localeValueFull) {
		this.localeValueFull = localeValueFull;
	}

	public Map<String, Object> serializeToMap(Object entity, Object base) {
		return writeObject(entity, DcValues.sameType(entity, base) ? base : null);
	}

	/**
	 * Reads the map into a new object of the type named by "_Type_", or over base (changed in
	 * place and returned).
	 */
	public Object deserializeFromMap(Map<String, Object> map, Object base) {
		Object entity = base;
		if (entity == null) {
			IDataEntityType dt = bindType(map, null);
			if (dt == null) {
				throw new OrmException("Deserialize.UnknownType", "no type is bound to " + map.get(TYPE_KEY));
			}
			entity = binder.createInstance(dt);
		}
		readObject(map, entity);
		return entity;
	}

	// ---- writing

	private Map<String, Object> writeObject(Object entity, Object base) {
		IDataEntityType dt = DcValues.typeOf(entity);
		Map<String, Object> map = new LinkedHashMap<>();
		map.put(TYPE_KEY, dt.getName());
		for (IDataEntityProperty p : dt.getProperties()) {
			if (p instanceof ISimpleProperty) {
				writeSimple(map, (ISimpleProperty) p, entity, base);
			} else if (p instanceof IComplexProperty) {
				Object value = p.getValue(entity);
				Object old = base == null ? null : p.getValue(base);
				if (value == null) {
					if (old != null) {
						map.put(p.getName(), null);
					}
				} else {
					boolean diff = DcValues.sameType(value, old);
					Map<String, Object> child = writeObject(value, diff ? old : null);
					if (!diff || child.size() > 1) {
						map.put(p.getName(), child);
					}
				}
			} else if (p instanceof ICollectionProperty) {
				writeCollection(map, (ICollectionProperty) p, entity, base);
			}
		}
		binder.writeCustomJsonProperties(map, entity, base);
		binder.afterWriteJsonObject(entity, base, map);
		return map;
	}

	private void writeSimple(Map<String, Object> map, ISimpleProperty p, Object entity, Object base) {
		Object value = p.getValue(entity);
		if (LocaleString.class.isAssignableFrom(p.getPropertyType())) {
			LocaleString ls = (LocaleString) value;
			LocaleString old = base == null ? null : (LocaleString) p.getValue(base);
			if (localeValueFull) {
				if (ls == null || ls.isEmpty() ? old == null || old.isEmpty() : ls.equals(old)) {
					return;
				}
				map.put(p.getName(), ls == null ? null : LocaleString.fromMap(ls));
			} else {
				String lcid = binder.getLCId();
				String text = ls == null ? null : ls.getItem(lcid);
				String oldText = old == null ? null : old.getItem(lcid);
				if (text == null ? oldText != null : !text.equals(oldText)) {
					map.put(p.getName(), text);
				}
			}
			return;
		}
		Object old = base == null ? p.getDefaultValue() : p.getValue(base);
		if (!DcValues.same(value, old)) {
			map.put(p.getName(), value);
		}
	}

	private void writeCollection(Map<String, Object> map, ICollectionProperty p, Object entity, Object base) {
		List<Object> items = DcValues.listOf(p.getValue(entity));
		List<Object> olds = base == null ? Collections.emptyList() : DcValues.listOf(p.getValue(base));
		if (items.isEmpty() && olds.isEmpty()) {
			return;
		}
		List<Map<String, Object>> list = new ArrayList<>(items.size());
		for (int i = 0; i < items.size(); i++) {
			Object item = items.get(i);
			if (item == null) {
				continue;
			}
			Object old = match(item, i, olds);
			Map<String, Object> m = writeObject(item, DcValues.sameType(item, old) ? old : null);
			ISimpleProperty pk = DcValues.typeOf(item).getPrimaryKey();
			if (pk != null && !m.containsKey(pk.getName())) {
				m.put(pk.getName(), pk.getValue(item));
			}
			list.add(m);
		}
		map.put(p.getName(), list);
	}

	private static Object match(Object item, int index, List<Object> olds) {
		String key = DcValues.pkText(item);
		if (key != null) {
			for (Object old : olds) {
				if (old != null && key.equals(DcValues.pkText(old))) {
					return old;
				}
			}
			return null;
		}
		return DcValues.typeOf(item).getPrimaryKey() == null && index < olds.size() ? olds.get(index) : null;
	}

	// ---- reading

	private IDataEntityType bindType(Map<?, ?> map, IDataEntityType declared) {
		Object name = map.get(TYPE_KEY);
		if (name == null) {
			return declared;
		}
		IDataEntityType dt = binder.tryBindToType(name.toString(), Collections.emptyMap());
		if (dt == null && declared != null && declared.getName().equals(name.toString())) {
			dt = declared;
		}
		return dt;
	}

	@SuppressWarnings("unchecked")
	private void readObject(Map<String, Object> map, Object entity) {
		IDataEntityType dt = DcValues.typeOf(entity);
		DcValues.beginInit(entity);
		for (Map.Entry<String, Object> kv : map.entrySet()) {
			if (TYPE_KEY.equals(kv.getKey())) {
				continue;
			}
			IDataEntityProperty p = dt.getProperties().get(kv.getKey());
			Object v = kv.getValue();
			if (p instanceof ISimpleProperty) {
				readSimple((ISimpleProperty) p, v, entity);
			} else if (p instanceof IComplexProperty) {
				readComplex((IComplexProperty) p, (Map<String, Object>) v, entity);
			} else if (p instanceof ICollectionProperty) {
				readCollection((ICollectionProperty) p, (Collection<Object>) v, entity);
			} else {
				binder.readCustomJsonProperty(kv, entity);
			}
		}
		DcValues.endInit(entity);
	}

	@SuppressWarnings("unchecked")
	private void readSimple(ISimpleProperty p, Object v, Object entity) {
		if (!DcValues.isWritable(p)) {
			return;
		}
		if (LocaleString.class.isAssignableFrom(p.getPropertyType())) {
			LocaleString value;
			if (v == null) {
				value = null;
			} else if (v instanceof Map) {
				value = new LocaleString();
				for (Map.Entry<Object, Object> item : ((Map<Object, Object>) v).entrySet()) {
					value.setItem(String.valueOf(item.getKey()), item.getValue() == null ? null : item.getValue().toString());
				}
			} else {
				LocaleString old = (LocaleString) p.getValue(entity);
				value = old == null ? new LocaleString() : LocaleString.fromMap(old);
				value.setItem(binder.getLCId(), v.toString());
			}
			p.setValue(entity, value);
			return;
		}
		p.setValue(entity, DcValues.convert(v, p.getPropertyType()));
	}

	private void readComplex(IComplexProperty p, Map<String, Object> m, Object entity) {
		Object value = p.getValue(entity);
		if (m == null) {
			if (DcValues.isWritable(p)) {
				p.setValue(entity, null);
			}
			return;
		}
		Object typeName = m.get(TYPE_KEY);
		if (value != null && (typeName == null || DcValues.typeOf(value).getName().equals(typeName.toString()))) {
			readObject(m, value);
			return;
		}
		IDataEntityType dt = bindType(m, p.getComplexType());
		if (dt == null || !DcValues.isWritable(p)) {
			return;
		}
		value = binder.createInstance(dt);
		readObject(m, value);
		p.setValue(entity, value);
	}

	@SuppressWarnings("unchecked")
	private void readCollection(ICollectionProperty p, Collection<Object> maps, Object entity) {
		Collection<Object> items = DcValues.collectionOf(p, entity);
		if (items == null || maps == null) {
			return;
		}
		List<Object> olds = DcValues.listOf(items);
		items.clear();
		int i = 0;
		for (Object o : maps) {
			Map<String, Object> m = (Map<String, Object>) o;
			Object old = find(m, i++, olds);
			if (old == null) {
				IDataEntityType dt = bindType(m, p.getItemType());
				if (dt == null) {
					continue;
				}
				old = binder.createInstance(dt);
			}
			readObject(m, old);
			items.add(old);
		}
	}

	private static Object find(Map<String, Object> m, int index, List<Object> olds) {
		Object typeName = m.get(TYPE_KEY);
		for (Object old : olds) {
			if (old == null) {
				continue;
			}
			IDataEntityType dt = DcValues.typeOf(old);
			if (typeName != null && !dt.getName().equals(typeName.toString())) {
				continue;
			}
			ISimpleProperty pk = dt.getPrimaryKey();
			if (pk != null) {
				Object key = m.get(pk.getName());
				if (key != null && DcValues.toText(key).equals(DcValues.pkText(old))) {
					return old;
				}
			}
		}
		if (index < olds.size()) {
			Object old = olds.get(index);
			if (old != null && DcValues.typeOf(old).getPrimaryKey() == null
					&& (typeName == null || DcValues.typeOf(old).getName().equals(typeName.toString()))) {
				return old;
			}
		}
		return null;
	}
}
