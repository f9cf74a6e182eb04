// Replaces the platform's business data writer: saves and deletes entities by primary key through their tables.
package kd.bos.data;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.ICollectionProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;

/**
 * Writes entities (objects of annotated classes or DynamicObjects) into the tables of their
 * entity type (see EntityTables). A save updates the rows with the object's key when the table held
 * that key before the save began, else inserts one, so a batch of new rows sharing a key is inserted
 * whole; an empty key gets a new id first. The child rows of collection properties and the language
 * rows are written anew. Everything one call writes is one transaction (or part of the caller's).
 */
public class BusinessDataWriter {
	private BusinessDataWriter() {
	}

	public static void save(IDataEntityType type, Object[] dataEntities) {
		DBRoute route = EntityTables.route(type);
		try (TXHandle h = TX.required()) {
			try {
				Set<String> existing = existingKeys(route, type, Arrays.asList(dataEntities));
				for (Object entity : dataEntities) {
					saveOne(route, type, entity, null, null, existing);
				}
			} catch (RuntimeException e) {
				h.markRollback();
				throw e;
			}
		}
	}

	public static void delete(IDataEntityType type, Object[] pks) {
		delete(type, pks, true);
	}

	/**
	 * Deletes the rows with these keys, with their child and language rows. There is no entity
	 * cache here, so clearCache changes nothing.
	 */
	public static void delete(IDataEntityType type, Object[] pks, boolean clearCache) {
		if (pks == null || pks.length == 0) {
			return;
		}
		DBRoute route = EntityTables.route(type);
		try (TXHandle h = TX.required()) {
			try {
				deleteRows(route, type, EntityTables.upper(EntityTables.primaryKey(type).getAlias()), Arrays.asList(pks));
			} catch (RuntimeException e) {
				h.markRollback();
				throw e;
			}
		}
	}

	private static void saveOne(DBRoute route, IDataEntityType type, Object entity, String parentColumn,
			Object parentKey, Set<String> existing) {
		String table = EntityTables.table(type);
		ISimpleProperty pk = EntityTables.primaryKey(type);
		Object key = pk.getValue(entity);
		if (isEmptyKey(key)) {
			key = newKey(pk);
			pk.setValue(entity, key);
		}
		Map<String, Object> values = new LinkedHashMap<>();
		for (ISimpleProperty p : EntityTables.columns(type)) {
			values.put(EntityTables.upper(p.getAlias()), EntityTables.toDb(p, p.getValue(entity)));
		}
		if (parentColumn != null && !values.containsKey(parentColumn)) {
			values.put(parentColumn, parentKey);
		}
		String pkColumn = EntityTables.upper(pk.getAlias());
		Object dbKey = values.get(pkColumn);
		boolean exists = existing.contains(EntityTables.keyOf(dbKey));
		List<Object> params = new ArrayList<>();
		StringBuilder sql = new StringBuilder();
		if (exists) {
			sql.append("UPDATE ").append(table).append(" SET ");
			for (Map.Entry<String, Object> e : values.entrySet()) {
				if (!e.getKey().equals(pkColumn)) {
					sql.append(params.isEmpty() ? "" : ", ").append(e.getKey()).append(" = ?");
					params.add(e.getValue());
				}
			}
			sql.append(" WHERE ").append(pkColumn).append(" = ?");
			params.add(dbKey);
			if (params.size() > 1) {
				DB.execute(route, sql.toString(), params.toArray());
			}
		} else {
			sql.append("INSERT INTO ").append(table).append(" (").append(String.join(", ", values.keySet()))
					.append(") VALUES (");
			for (Object v : values.values()) {
				sql.append(params.isEmpty() ? "?" : ", ?");
				params.add(v);
			}
			DB.execute(route, sql.append(')').toString(), params.toArray());
		}

		List<Object> keys = new ArrayList<>();
		keys.add(dbKey);
		if (EntityTables.localeCollection(type) == null) {
			saveLocaleTable(route, type, entity, pkColumn, dbKey);
		}
		for (ICollectionProperty child : EntityTables.children(type)) {
			IDataEntityType itemType = child.getItemType();
			deleteRows(route, itemType, pkColumn, keys);
			List<Object> items = EntityTables.items(child, entity);
			Set<String> existingItems = existingKeys(route, itemType, items);
			for (Object item : items) {
				saveOne(route, itemType, item, pkColumn, dbKey, existingItems);
			}
		}
		if (entity instanceof DynamicObject) {
			((DynamicObject) entity).getDataEntityState().setDirty(false);
		}
	}

	/** The keys of these entities that the type's table holds, as EntityTables.keyOf gives them. */
	private static Set<String> existingKeys(DBRoute route, IDataEntityType type, List<Object> entities) {
		ISimpleProperty pk = EntityTables.primaryKey(type);
		List<Object> keys = new ArrayList<>();
		for (Object entity : entities) {
			Object key = EntityTables.toDb(pk, pk.getValue(entity));
			if (!isEmptyKey(key)) {
				keys.add(key);
			}
		}
		String pkColumn = EntityTables.upper(pk.getAlias());
		Set<String> existing = new HashSet<>();
		for (Map<String, Object> row : EntityTables.select(route, EntityTables.table(type), pkColumn, keys)) {
			existing.add(EntityTables.keyOf(row.get(pkColumn)));
		}
		return existing;
	}

	/** Writes the LocaleString properties of a type without a language collection into table_L. */
	private static void saveLocaleTable(DBRoute route, IDataEntityType type, Object entity, String pkColumn,
			Object key) {
		List<ISimpleProperty> props = EntityTables.localeProperties(type);
		if (props.isEmpty()) {
			return;
		}
		String table = EntityTables.table(type) + "_L";
		DB.execute(route, "DELETE FROM " + table + " WHERE " + pkColumn + " = ?", new Object[] { key });
		Map<String, Map<String, Object>> byLang = new LinkedHashMap<>();
		for (ISimpleProperty p : props) {
			Object value = p.getValue(entity);
			if (value instanceof LocaleString) {
				for (Map.Entry<String, String> text : ((LocaleString) value).entrySet()) {
					byLang.computeIfAbsent(text.getKey(), l -> new LinkedHashMap<>())
							.put(EntityTables.upper(p.getAlias()), text.getValue());
				}
			}
		}
		for (Map.Entry<String, Map<String, Object>> lang : byLang.entrySet()) {
			Map<String, Object> values = new LinkedHashMap<>();
			values.put("FPKID", DB.genStringId(table));
			values.put(pkColumn, key);
			values.put("FLOCALEID", lang.getKey());
			values.putAll(lang.getValue());
			StringBuilder sql = new StringBuilder("INSERT INTO ").append(table).append(" (")
					.append(String.join(", ", values.keySet())).append(") VALUES (");
			for (int i = 0; i < values.size(); i++) {
				sql.append(i == 0 ? "?" : ", ?");
			}
			DB.execute(route, sql.append(')').toString(), values.values().toArray());
		}
	}

	/** Deletes the rows whose column holds one of the keys, their children first. */
	static void deleteRows(DBRoute route, IDataEntityType type, String column, List<Object> keys) {
		if (keys.isEmpty()) {
			return;
		}
		String pkColumn = EntityTables.upper(EntityTables.primaryKey(type).getAlias());
		List<ICollectionProperty> children = EntityTables.children(type);
		if (!children.isEmpty() || (!EntityTables.localeProperties(type).isEmpty() && EntityTables.localeCollection(type) == null)) {
			List<Object> ownKeys = new ArrayList<>();
			for (Map<String, Object> row : EntityTables.select(route, EntityTables.table(type), column, keys)) {
				ownKeys.add(row.get(pkColumn));
			}
			for (ICollectionProperty child : children) {
				deleteRows(route, child.getItemType(), pkColumn, ownKeys);
			}
			if (!EntityTables.localeProperties(type).isEmpty() && EntityTables.localeCollection(type) == null
					&& !ownKeys.isEmpty()) {
				DB.execute(route, new SqlBuilder().append("DELETE FROM " + EntityTables.table(type) + "_L WHERE ")
						.appendIn(pkColumn, ownKeys));
			}
		}
		DB.execute(route, new SqlBuilder().append("DELETE FROM " + EntityTables.table(type) + " WHERE ")
				.appendIn(column, keys));
	}

	private static boolean isEmptyKey(Object key) {
		return key == null || (key instanceof String && ((String) key).trim().isEmpty())
				|| (key instanceof Number && ((Number) key).longValue() == 0L);
	}

	private static Object newKey(ISimpleProperty pk) {
		Class<?> t = pk.getPropertyType();
		if (t == long.class || t == Long.class) {
			return DB.genGlobalLongId();
		}
		if (t == int.class || t == Integer.class) {
			throw new IllegalArgumentException("an integer key must be given: " + pk.getName());
		}
		return pk.getDbType() == Types.BIGINT ? String.valueOf(DB.genGlobalLongId()) : DB.genStringId(null);
	}
}
