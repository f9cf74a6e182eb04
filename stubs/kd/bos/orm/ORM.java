// Replaces the platform's ORM queries by entity number: selected properties of the rows a filter finds.
package kd.bos.orm;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;

/**
 * Finds an entity's table in the resource kd/bos/orm/entities.properties (route: the metadata
 * database). A property "name" is the column FNAME, "id" is FID; "entry.prop" is a column of the
 * entry's table, joined on FID. Selected fields are comma separated, each "property [alias]".
 */
public class ORM {
	private static final String ENTITIES = "kd/bos/orm/entities.properties";
	private static final Properties TABLES = loadTables();

	private ORM() {
	}

	public static ORM create() {
		return new ORM();
	}

	public DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
		try (DataSet ds = queryDataSet(entityName, entityName, selectFields, filters, null)) {
			return toPlainDynamicObjectCollection(ds);
		}
	}

	public DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters,
			String orderBys) {
		String head = table(entityName);
		List<String> entries = new ArrayList<>();
		StringBuilder select = new StringBuilder();
		for (String field : selectFields.split(",")) {
			if (field.trim().isEmpty()) {
				continue;
			}
			String[] parts = field.trim().split("\\s+");
			String alias = parts.length > 1 ? parts[parts.length - 1] : parts[0].replace('.', '_');
			select.append(select.length() == 0 ? "" : ", ").append(column(entityName, parts[0], entries))
					.append(" AS \"").append(alias).append('"');
		}
		SqlBuilder where = new SqlBuilder();
		if (filters != null) {
			for (QFilter f : filters) {
				if (f != null) {
					where.append(where.getSql().isEmpty() ? " WHERE " : " AND ");
					condition(where, column(entityName, f.getProperty(), entries), f);
				}
			}
		}
		SqlBuilder sql = new SqlBuilder().append("SELECT " + select + " FROM " + head + " h");
		for (String entry : entries) {
			sql.append(" LEFT JOIN " + table(entityName + "." + entry) + " " + entry + " ON " + entry + ".FID = h.FID");
		}
		sql.append(where.getSql(), where.getParams());
		if (orderBys != null && !orderBys.trim().isEmpty()) {
			StringBuilder order = new StringBuilder();
			for (String o : orderBys.split(",")) {
				String[] parts = o.trim().split("\\s+");
				order.append(order.length() == 0 ? " ORDER BY " : ", ").append(column(entityName, parts[0], entries))
						.append(parts.length > 1 ? " " + parts[1] : "");
			}
			sql.append(order.toString());
		}
		return DB.queryDataSet(algoKey, DBRoute.meta, sql);
	}

	/** The rows of the data set as DynamicObjects, one property a field. */
	public DynamicObjectCollection toPlainDynamicObjectCollection(DataSet ds) {
		List<Row> rows = new ArrayList<>();
		while (ds.hasNext()) {
			rows.add(ds.next());
		}
		DynamicObjectType type = new DynamicObjectType("plain");
		if (!rows.isEmpty()) {
			for (String field : rows.get(0).getFieldNames()) {
				type.registerSimpleProperty(new DynamicSimpleProperty(field, Object.class, null));
			}
		}
		DynamicObjectCollection result = new DynamicObjectCollection(type, null);
		for (Row row : rows) {
			DynamicObject o = new DynamicObject(type);
			for (String field : row.getFieldNames()) {
				o.set(field, row.get(field));
			}
			result.add(o);
		}
		return result;
	}

	private static void condition(SqlBuilder where, String column, QFilter f) {
		String cp = f.getCP().trim().toLowerCase(Locale.ROOT);
		switch (cp) {
		case "in":
			where.appendIn(column, f.getValues());
			break;
		case "not in":
			where.append("NOT ").appendIn(column, f.getValues());
			break;
		case "=":
		case "<>":
		case "!=":
		case ">":
		case ">=":
		case "<":
		case "<=":
		case "like":
			if (f.getValue() == null) {
				where.append(column + ("=".equals(cp) ? " IS NULL" : " IS NOT NULL"));
			} else {
				where.append(column + " " + cp + " ?", f.getValue());
			}
			break;
		default:
			throw new KDException(BosErrorCode.bOS, "unknown comparison " + f.getCP() + " in filter " + f);
		}
	}

	private static String column(String entityName, String property, List<String> entries) {
		String p = property.trim().toLowerCase(Locale.ROOT);
		int dot = p.indexOf('.');
		if (dot < 0) {
			return "h." + ("id".equals(p) ? "FID" : "F" + p.toUpperCase(Locale.ROOT));
		}
		String entry = p.substring(0, dot);
		String prop = p.substring(dot + 1);
		table(entityName + "." + entry);
		if (!entries.contains(entry)) {
			entries.add(entry);
		}
		return entry + "." + ("id".equals(prop) ? "FENTRYID" : "F" + prop.toUpperCase(Locale.ROOT));
	}

	private static String table(String name) {
		String table = TABLES.getProperty(name.toLowerCase(Locale.ROOT));
		if (table == null) {
			throw new KDException(BosErrorCode.bOS, "no table for entity " + name + " in " + ENTITIES);
		}
		return table;
	}

	private static Properties loadTables() {
		Properties p = new Properties();
		try (InputStream in = ORM.class.getClassLoader().getResourceAsStream(ENTITIES)) {
			if (in != null) {
				p.load(in);
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + ENTITIES, e);
		}
		Map<String, String> lower = new LinkedHashMap<>();
		for (String k : p.stringPropertyNames()) {
			lower.put(k.toLowerCase(Locale.ROOT), p.getProperty(k).trim());
		}
		p.clear();
		p.putAll(lower);
		return p;
	}
}
