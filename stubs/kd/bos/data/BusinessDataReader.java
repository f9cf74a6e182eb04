// Replaces the platform's business data reader: loads entities by primary key from their tables.
package kd.bos.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.ICollectionProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.metadata.clr.DataEntityProperty;
import kd.bos.db.DBRoute;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;

/**
 * Reads entities (objects of annotated classes or DynamicObjects) from the tables of their entity
 * type (see EntityTables), with the rows of their collection properties and their language texts.
 */
public class BusinessDataReader {
	private BusinessDataReader() {
	}

	/**
	 * The entity with this key; a missing row is the KDException with code
	 * bos.orm.read.dataNotExist. Reference data is not loaded here (there is none to follow).
	 */
	public static Object read(Object pk, IDataEntityType type, boolean loadReferenceData) {
		Object[] found = load(new Object[] { pk }, type);
		if (found.length == 0) {
			throw new KDException(new ErrorCode("bos.orm.read.dataNotExist", "%s"),
					String.format("%s has no row with key %s", type.getAlias(), pk));
		}
		return found[0];
	}

	/** The entities with these keys that exist, in the order of the keys. */
	public static Object[] load(Object[] pks, IDataEntityType type) {
		DBRoute route = EntityTables.route(type);
		String pkColumn = EntityTables.upper(EntityTables.primaryKey(type).getAlias());
		List<Object> keys = new ArrayList<>();
		for (Object pk : pks) {
			if (pk != null) {
				keys.add(pk);
			}
		}
		Map<String, Object> byKey = loadRows(route, type, pkColumn, keys, pkColumn).entrySet().stream()
				.collect(LinkedHashMap::new, (m, e) -> m.put(e.getKey(), e.getValue().get(0)), Map::putAll);
		List<Object> result = new ArrayList<>();
		for (Object pk : keys) {
			Object entity = byKey.get(EntityTables.keyOf(pk));
			if (entity != null) {
				result.add(entity);
			}
		}
		return result.toArray();
	}

	/**
	 * The entities whose column holds one of the values, grouped by the text of that column's value
	 * (groupColumn), with their children and language texts filled in.
	 */
	private static Map<String, List<Object>> loadRows(DBRoute route, IDataEntityType type, String column,
			Collection<?> values, String groupColumn) {
		String pkColumn = EntityTables.upper(EntityTables.primaryKey(type).getAlias());
		List<ISimpleProperty> columns = EntityTables.columns(type);
		Map<String, List<Object>> groups = new LinkedHashMap<>();
		Map<String, Object> byKey = new LinkedHashMap<>();
		for (Map<String, Object> row : EntityTables.select(route, EntityTables.table(type), column, values)) {
			Object entity = type.createInstance();
			for (ISimpleProperty p : columns) {
				String c = EntityTables.upper(p.getAlias());
				if (row.containsKey(c)) {
					set(p, entity, EntityTables.fromDb(p, row.get(c)));
				}
			}
			byKey.put(EntityTables.keyOf(row.get(pkColumn)), entity);
			groups.computeIfAbsent(EntityTables.keyOf(row.get(groupColumn)), k -> new ArrayList<>()).add(entity);
		}
		if (byKey.isEmpty()) {
			return groups;
		}
		for (ICollectionProperty child : EntityTables.children(type)) {
			Map<String, List<Object>> items = loadRows(route, child.getItemType(), pkColumn, byKey.keySet(), pkColumn);
			for (Map.Entry<String, Object> e : byKey.entrySet()) {
				addItems(child, e.getValue(), items.get(e.getKey()));
			}
		}
		List<ISimpleProperty> localeProps = EntityTables.localeProperties(type);
		if (!localeProps.isEmpty() && EntityTables.localeCollection(type) == null) {
			Map<String, List<Map<String, Object>>> texts = new LinkedHashMap<>();
			for (Map<String, Object> row : EntityTables.select(route, EntityTables.table(type) + "_L", pkColumn,
					byKey.keySet())) {
				texts.computeIfAbsent(EntityTables.keyOf(row.get(pkColumn)), k -> new ArrayList<>()).add(row);
			}
			for (Map.Entry<String, Object> e : byKey.entrySet()) {
				fillLocaleTexts(localeProps, e.getValue(), texts.get(e.getKey()));
			}
		}
		for (Object entity : byKey.values()) {
			if (entity instanceof DynamicObject) {
				((DynamicObject) entity).getDataEntityState().setDirty(false);
			}
		}
		return groups;
	}

	@SuppressWarnings("unchecked")
	private static void addItems(ICollectionProperty child, Object owner, List<Object> items) {
		Object collection = child.getValue(owner);
		if (collection == null) {
			collection = new ArrayList<>();
			child.setValue(owner, collection);
		}
		if (items != null) {
			((Collection<Object>) collection).addAll(items);
		}
	}

	/** Builds each LocaleString property from the rows of table_L. */
	private static void fillLocaleTexts(List<ISimpleProperty> props, Object entity,
			List<Map<String, Object>> tableRows) {
		for (ISimpleProperty p : props) {
			LocaleString text = new LocaleString();
			if (tableRows != null) {
				for (Map<String, Object> row : tableRows) {
					Object v = row.get(EntityTables.upper(p.getAlias()));
					if (v != null) {
						text.setItem(String.valueOf(row.get("FLOCALEID")), v.toString());
					}
				}
			}
			set(p, entity, text);
		}
	}

	/** A property of a class without a setter is computed by the class and is not loaded. */
	private static void set(IDataEntityProperty p, Object entity, Object value) {
		if (!(p instanceof DataEntityProperty) || !((DataEntityProperty) p).isReadOnly()) {
			p.setValue(entity, value);
		}
	}
}
