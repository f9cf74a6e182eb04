// Replaces the platform ORM's mapping of an entity type onto its tables: columns, keys, child and language tables.
package kd.bos.data;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.exception.OrmException;
import kd.bos.dataentity.metadata.ICollectionProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;

/**
 * How an entity type is stored, shared by BusinessDataReader and BusinessDataWriter:
 * <ul>
 * <li>the type's alias is its table; each simple property with an alias (and not db-ignored) is a
 * column, the primary key property its key;</li>
 * <li>a collection property whose item type has an alias is a child table; a child row carries
 * its parent's key in the column named like the parent's key column (FID);</li>
 * <li>a LocaleString property is kept per language: in the rows of the type's
 * "multilanguagetext" collection when the type has one (the DynamicObject keeps its texts there;
 * the rows are a child table, the table alias + "_L"), else in the table alias + "_L" (FPKID,
 * FID, FLOCALEID and the property's column).</li>
 * </ul>
 */
final class EntityTables {
	private EntityTables() {
	}

	/**
	 * The type's route; a blank route key is the business data database, where the tables of
	 * entities without a route are built.
	 */
	static DBRoute route(IDataEntityType type) {
		return DBRoute.of(type.getDBRouteKey());
	}

	static String table(IDataEntityType type) {
		String alias = type.getAlias();
		if (alias == null || alias.trim().isEmpty()) {
			throw new OrmException("EntityTables.table", "entity type " + type.getName() + " has no table");
		}
		return alias;
	}

	static boolean hasTable(IDataEntityType type) {
		return type != null && !type.isDbIgnore() && type.getAlias() != null && !type.getAlias().trim().isEmpty();
	}

	static ISimpleProperty primaryKey(IDataEntityType type) {
		ISimpleProperty pk = type.getPrimaryKey();
		if (pk == null || isBlank(pk.getAlias())) {
			throw new OrmException("EntityTables.primaryKey", "entity type " + type.getName() + " has no primary key column");
		}
		return pk;
	}

	/** The simple properties stored in the type's own table, key first. */
	static List<ISimpleProperty> columns(IDataEntityType type) {
		List<ISimpleProperty> columns = new ArrayList<>();
		for (IDataEntityProperty p : type.getProperties()) {
			if (p instanceof ISimpleProperty && !p.isDbIgnore() && !isBlank(p.getAlias()) && !isLocale(p)) {
				if (((ISimpleProperty) p).isPrimaryKey()) {
					columns.add(0, (ISimpleProperty) p);
				} else {
					columns.add((ISimpleProperty) p);
				}
			}
		}
		return columns;
	}

	/** The collection properties stored in child tables. */
	static List<ICollectionProperty> children(IDataEntityType type) {
		List<ICollectionProperty> children = new ArrayList<>();
		for (IDataEntityProperty p : type.getProperties()) {
			if (p instanceof ICollectionProperty && !p.isDbIgnore() && hasTable(((ICollectionProperty) p).getItemType())) {
				children.add((ICollectionProperty) p);
			}
		}
		return children;
	}

	/** The LocaleString properties with a column. */
	static List<ISimpleProperty> localeProperties(IDataEntityType type) {
		List<ISimpleProperty> props = new ArrayList<>();
		for (IDataEntityProperty p : type.getProperties()) {
			if (p instanceof ISimpleProperty && !p.isDbIgnore() && !isBlank(p.getAlias()) && isLocale(p)) {
				props.add((ISimpleProperty) p);
			}
		}
		return props;
	}

	/** The "multilanguagetext" collection of the type, or null. */
	static ICollectionProperty localeCollection(IDataEntityType type) {
		IDataEntityProperty p = type.getProperties().get(DynamicObjectType.LOCALE_PROPERTY_NAME);
		return p instanceof ICollectionProperty ? (ICollectionProperty) p : null;
	}

	static boolean isLocale(IDataEntityProperty p) {
		return p.getPropertyType() != null && LocaleString.class.isAssignableFrom(p.getPropertyType());
	}

	/** The items of a collection property's value (a DynamicObjectCollection or any collection). */
	static List<Object> items(ICollectionProperty property, Object owner) {
		Object value = property.getValue(owner);
		List<Object> items = new ArrayList<>();
		if (value instanceof Collection) {
			items.addAll((Collection<?>) value);
		} else if (value instanceof Object[]) {
			for (Object o : (Object[]) value) {
				items.add(o);
			}
		}
		return items;
	}

	/** The value as it goes into a column of the property's db type. */
	static Object toDb(ISimpleProperty p, Object value) {
		if (value instanceof Boolean) {
			int t = p.getDbType();
			if (t == Types.CHAR || t == Types.NCHAR || t == Types.VARCHAR || t == Types.NVARCHAR) {
				return ((Boolean) value) ? "1" : "0";
			}
			return value;
		}
		if (value instanceof Date && !(value instanceof java.sql.Timestamp)) {
			return new java.sql.Timestamp(((Date) value).getTime());
		}
		if (value instanceof Enum) {
			return ((Enum<?>) value).name();
		}
		if (value instanceof DynamicObject) {
			return ((DynamicObject) value).getPkValue();
		}
		return value;
	}

	/** A column's value as the property's Java type wants it. */
	static Object fromDb(IDataEntityProperty p, Object value) {
		Class<?> t = p.getPropertyType();
		if (t == null || value == null) {
			return value == null && t != null && t.isPrimitive() ? primitiveZero(t) : value;
		}
		if (t == boolean.class || t == Boolean.class) {
			if (value instanceof Boolean) {
				return value;
			}
			String s = value.toString().trim();
			return "1".equals(s) || "true".equalsIgnoreCase(s);
		}
		if (t == String.class) {
			return value instanceof java.sql.Clob ? clob((java.sql.Clob) value) : value.toString();
		}
		if (value instanceof Number || (value instanceof String && Number.class.isAssignableFrom(box(t)))) {
			Number n = value instanceof Number ? (Number) value : new java.math.BigDecimal(value.toString().trim());
			Class<?> b = box(t);
			if (b == Long.class) {
				return n.longValue();
			} else if (b == Integer.class) {
				return n.intValue();
			} else if (b == Short.class) {
				return n.shortValue();
			} else if (b == Double.class) {
				return n.doubleValue();
			} else if (b == Float.class) {
				return n.floatValue();
			} else if (b == java.math.BigDecimal.class) {
				return value instanceof java.math.BigDecimal ? value : new java.math.BigDecimal(n.toString());
			}
		}
		if (Date.class.isAssignableFrom(t) && value instanceof Date && t == Date.class) {
			return new Date(((Date) value).getTime());
		}
		if (t.isEnum() && value instanceof String) {
			for (Object c : t.getEnumConstants()) {
				if (((Enum<?>) c).name().equals(value)) {
					return c;
				}
			}
		}
		return value;
	}

	private static String clob(java.sql.Clob clob) {
		try {
			return clob.getSubString(1, (int) clob.length());
		} catch (java.sql.SQLException e) {
			throw new OrmException("EntityTables.clob", e.getMessage(), e);
		}
	}

	private static Object primitiveZero(Class<?> t) {
		if (t == boolean.class) {
			return false;
		} else if (t == long.class) {
			return 0L;
		} else if (t == int.class) {
			return 0;
		} else if (t == short.class) {
			return (short) 0;
		} else if (t == double.class) {
			return 0d;
		} else if (t == float.class) {
			return 0f;
		}
		return null;
	}

	private static Class<?> box(Class<?> t) {
		if (!t.isPrimitive()) {
			return t;
		}
		if (t == long.class) {
			return Long.class;
		} else if (t == int.class) {
			return Integer.class;
		} else if (t == short.class) {
			return Short.class;
		} else if (t == double.class) {
			return Double.class;
		} else if (t == float.class) {
			return Float.class;
		} else if (t == boolean.class) {
			return Boolean.class;
		}
		return t;
	}

	/** The rows of the table whose column holds one of the values, keyed by column name (upper case). */
	static List<Map<String, Object>> select(DBRoute route, String table, String column, Collection<?> values) {
		if (values.isEmpty()) {
			return new ArrayList<>();
		}
		SqlBuilder sql = new SqlBuilder().append("SELECT * FROM " + table + " WHERE ").appendIn(column,
				new ArrayList<>(values));
		return DB.query(route, sql, EntityTables::rows);
	}

	static List<Map<String, Object>> rows(ResultSet rs) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<>();
		ResultSetMetaData md = rs.getMetaData();
		while (rs.next()) {
			Map<String, Object> row = new LinkedHashMap<>();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				Object v = rs.getObject(i);
				if (v instanceof java.sql.Clob) {
					v = clob((java.sql.Clob) v);
				}
				row.put(md.getColumnLabel(i).toUpperCase(Locale.ROOT), v);
			}
			rows.add(row);
		}
		return rows;
	}

	static String upper(String column) {
		return column.toUpperCase(Locale.ROOT);
	}

	static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** The key as compared across rows: numbers and text of numbers alike. */
	static String keyOf(Object value) {
		return value == null ? null : value.toString().trim();
	}
}
