/*
 * Produces DDL as SqlObjects appended to a caller's list, for an entity node's table and its _L
 * language table. genCreateTableSql writes the key columns first, then each field's declared
 * column once. With verifyDb and an existing table, it switches to genAlterTableSql, which lets
 * each field add what the table lacks. Both paths end in genCreateLocaleTableSql. Table schemas
 * come from KSQL_USERCOLUMNS, and their type names are mapped to java.sql.Types.
 */
package kd.bos.metadata.dao;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.metadata.database.DbMetadataColumn;
import kd.bos.dataentity.metadata.database.DbMetadataTable;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.db.SqlObject;
import kd.bos.metadata.entity.BillEntity;
import kd.bos.metadata.entity.Entity;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.metadata.entity.TreeEntryEntity;
import kd.bos.metadata.entity.commonfield.IDBField;
import kd.bos.metadata.entity.commonfield.IMultiDBField;
import kd.bos.metadata.entity.commonfield.MuliLangTextField;

/**
 * 实体建表、改表语句生成
 * <p>
 * The columns of an entity's table are its key columns (the primary key, and for an entry the
 * parent key and the row number) followed by the columns its fields declare (IDBField /
 * IMultiDBField).
 */
public class AlterTableUtil implements IAlterTableUtil {

	/**
	 * The arguments are table, column list, pk suffix and pk columns. The column list ends in a
	 * comma so the constraint follows it, e.g. T_A with FId gives CREATE TABLE T_A (FId BIGINT
	 * DEFAULT(0) NOT NULL, CONSTRAINT PK_T_A PRIMARY KEY (FId)).
	 */
	private static final String CREATE_TABLE_SQL = "CREATE TABLE %s (%s CONSTRAINT PK_%s PRIMARY KEY (%s))";

	/**
	 * 主键名称的最大长度
	 */
	private static final int PK_MAX_LENGTH = 30;

	/**
	 * 生成建表语句；verifyDb时先查数据库，表已存在则改为补充缺少的列
	 */
	@Override
	public void genCreateTableSql(EntityMetadata meta, Entity<?, ?> node, String dbRouteKey, List<SqlObject> items,
			boolean verifyDb, String oldDbRouteKey) {
		String tableName = node.getTableName();
		// A node without a table name produces no statements.
		if (StringUtils.isBlank(tableName)) {
			return;
		}
		if (verifyDb) {
			// The table name is matched case-insensitively. For an existing table, the alter path
			// gets a throwaway existing-column list, with length and decimal checks off.
			DbMetadataTable dbTable = getTableSchema(dbRouteKey, tableName, false);
			if (dbTable != null) {
				genAlterTableSql(meta, node, dbTable, dbRouteKey, items, false, false, new ArrayList<String>());
				return;
			}
		}
		StringBuilder columns = new StringBuilder();
		List<String> pkColumns = new ArrayList<>(2);
		String keyType = getKeyColumnType(meta);
		// For an entry, only its own key forms the primary key; the parent key, sequence and tree
		// parent-row columns are plain columns.
		if (node instanceof EntryEntity) {
			EntryEntity entry = (EntryEntity) node;
			columns.append(entry.getEntryPkFieldName()).append(' ').append(keyType).append(',');
			pkColumns.add(entry.getEntryPkFieldName());
			String fk = getParentKeyName(meta, entry);
			// The parent key is skipped when blank or equal to the entry's own key, so that column
			// is not declared twice.
			if (StringUtils.isNotBlank(fk) && !fk.equalsIgnoreCase(entry.getEntryPkFieldName())) {
				columns.append(fk).append(' ').append(keyType).append(',');
			}
			if (StringUtils.isNotBlank(entry.getSeqFieldName())) {
				// e.g. a sequence field named FSeq gives FSeq INT DEFAULT(0) NOT NULL,.
				columns.append(entry.getSeqFieldName()).append(" INT DEFAULT(0) NOT NULL,");
			}
			if (node instanceof TreeEntryEntity) {
				String parentRow = ((TreeEntryEntity) node).getEntryParentPkFieldName();
				if (StringUtils.isNotBlank(parentRow)) {
					columns.append(parentRow).append(' ').append(keyType).append(',');
				}
			}
		} else {
			// A non-entry node uses the bill's PkFieldName when set, otherwise FId.
			String pk = getPkName(node);
			columns.append(pk).append(' ').append(keyType).append(',');
			pkColumns.add(pk);
		}
		List<String> added = new ArrayList<>();
		for (IDBField field : getDBFields(node)) {
			// A field whose column is already a key column, or was given by an earlier field, is
			// left out so the statement names each column once.
			if (isKeyColumn(node, meta, field.getFieldName()) || containsIgnoreCase(added, field.getFieldName())) {
				continue;
			}
			// The description is appended as it is, so it has to carry its own trailing comma like
			// the key columns. A blank one adds nothing, and its name is not recorded.
			String desc = field.getCreateTableFieldDesc();
			if (StringUtils.isNotBlank(desc)) {
				columns.append(desc);
				added.add(field.getFieldName());
			}
		}
		String sql = String.format(CREATE_TABLE_SQL, tableName, columns.toString(), buildPkSuffix(tableName),
				StringUtils.join(pkColumns.toArray(), ","));
		items.add(new SqlObject(sql, new SqlParameter[0]));
		// The first key column, the primary key, becomes the language table's link column. The
		// null schema means a CREATE rather than ALTER statements.
		genCreateLocaleTableSql(node, pkColumns.get(0), keyType, null, items);
	}

	/**
	 * 多语言表：实体有多语言文本字段时，建表名加"_L"的表，每种语言一行（FPKID、本表主键、FLOCALEID
	 * 及各多语言字段的列）；localeTable为已有的多语言表时只补充它缺少的列
	 */
	private static void genCreateLocaleTableSql(Entity<?, ?> node, String keyColumn, String keyType,
			DbMetadataTable localeTable, List<SqlObject> items) {
		// Only MuliLangTextField items feed the language table, each as an NVARCHAR(255) column
		// named after the field.
		String tableName = node.getTableName() + "_L";
		StringBuilder columns = new StringBuilder();
		for (EntityItem<?> item : node.getItems()) {
			String fieldName = item instanceof MuliLangTextField ? ((MuliLangTextField) item).getFieldName() : null;
			if (StringUtils.isNotBlank(fieldName) && !IDBField.existsFieldInTableSchema(localeTable, fieldName)) {
				columns.append(fieldName).append(" NVARCHAR(255),");
				// For an existing language table, each missing column gets its own ALTER
				// statement; for a new one it only joins the CREATE column list.
				if (localeTable != null) {
					items.add(new SqlObject(String.format(IDBField.ALTER_ADD_SQL, tableName, fieldName + " NVARCHAR(255)"),
							new SqlParameter[0]));
				}
			}
		}
		// Returns when no language column is needed or the table already exists, so a CREATE is
		// built only for a new table with at least one such column.
		if (columns.length() == 0 || localeTable != null) {
			return;
		}
		// Columns are FPKID as the row key, the owning table's key with the same type, FLOCALEID,
		// then the text columns; the primary key is FPKID alone.
		String sql = String.format(CREATE_TABLE_SQL, tableName, "FPKID VARCHAR(36) NOT NULL," + keyColumn + ' '
				+ keyType + ",FLOCALEID VARCHAR(10)," + columns, buildPkSuffix(tableName), "FPKID");
		items.add(new SqlObject(sql, new SqlParameter[0]));
	}

	/**
	 * 生成补充列的语句：只加数据库表中还没有的列；existsColumns收到已存在的列名
	 */
	@Override
	public void genAlterTableSql(EntityMetadata meta, Entity<?, ?> node, DbMetadataTable dbTable, String dbRouteKey,
			List<SqlObject> items, boolean verifyLength, boolean verifyDecimal, ArrayList<String> existsColumns) {
		String tableName = node.getTableName();
		if (StringUtils.isBlank(tableName)) {
			return;
		}
		// Comment statements gathered from the fields are added only after every field's ALTER
		// statements.
		List<String> commentSqls = new ArrayList<>();
		List<String> seen = new ArrayList<>();
		for (IDBField field : getDBFields(node)) {
			String fieldName = field.getFieldName();
			// Blank names and case-insensitive repeats are skipped, so each column is handled
			// once.
			if (StringUtils.isBlank(fieldName) || containsIgnoreCase(seen, fieldName)) {
				continue;
			}
			seen.add(fieldName);
			// existsColumns reports to the caller which columns are already present, while the
			// field itself decides which ALTER statements to add.
			if (IDBField.existsFieldInTableSchema(dbTable, fieldName)) {
				existsColumns.add(fieldName);
			}
			field.addAlterTableField(items, tableName, dbTable, commentSqls);
		}
		for (String commentSql : commentSqls) {
			items.add(new SqlObject(commentSql, new SqlParameter[0]));
		}
		// The language table is checked and extended using the same key column and key type as the
		// create path.
		genCreateLocaleTableSql(node, node instanceof EntryEntity ? ((EntryEntity) node).getEntryPkFieldName()
				: getPkName(node), getKeyColumnType(meta), getTableSchema(dbRouteKey, tableName + "_L", false), items);
	}

	/**
	 * 读取数据库中表的结构
	 *
	 * @param exactName
	 *            表名是否按原样比较；为false时不区分大小写
	 * @return the table with its columns, or null when the route has no such table
	 */
	public static DbMetadataTable getTableSchema(String dbRouteKey, String tableName, boolean exactName) {
		if (StringUtils.isBlank(tableName)) {
			return null;
		}
		// Unless exactName is set, both sides are compared upper-cased, e.g. t_demo_order matches
		// a stored T_DEMO_ORDER. The returned table carries the name as compared.
		String sql = exactName ? "SELECT KSQL_COL_NAME, KSQL_COL_TYPE FROM KSQL_USERCOLUMNS WHERE KSQL_COL_TABNAME = ?"
				: "SELECT KSQL_COL_NAME, KSQL_COL_TYPE FROM KSQL_USERCOLUMNS WHERE upper(KSQL_COL_TABNAME) = ?";
		String name = exactName ? tableName : tableName.toUpperCase();
		SqlParameter[] params = new SqlParameter[] { new SqlParameter(":KSQL_COL_TABNAME", Types.VARCHAR, name) };
		DBRoute route = DBRoute.of(dbRouteKey);
		List<DbMetadataColumn> columns = DB.query(route, sql, params, new ResultSetHandler<List<DbMetadataColumn>>() {
			@Override
			public List<DbMetadataColumn> handle(ResultSet rs) throws Exception {
				List<DbMetadataColumn> list = new ArrayList<>();
				while (rs.next()) {
					list.add(new DbMetadataColumn(rs.getString(1), toDbType(rs.getString(2))));
				}
				return list;
			}
		});
		// No columns is taken as no table, so null is returned and callers treat the table as
		// missing.
		if (columns.isEmpty()) {
			return null;
		}
		DbMetadataTable table = new DbMetadataTable(name);
		table.getColumns().addAll(columns);
		return table;
	}

	/**
	 * 数据库类型名转为java.sql.Types，如 "CHARACTER VARYING" 为VARCHAR，"BIGINT" 为BIGINT
	 */
	private static int toDbType(String typeName) {
		// The checks are substring tests, so order matters: CHARACTER LARGE comes before CHAR,
		// VARYING before CHAR, and BIGINT before INT. e.g. CHARACTER VARYING gives VARCHAR,
		// INTEGER gives INTEGER, TIMESTAMP gives DATE, and null or unmatched names give OTHER.
		String name = typeName == null ? "" : typeName.toUpperCase();
		if (name.contains("CLOB")) {
			return Types.NCLOB;
		} else if (name.contains("BLOB") || name.contains("BINARY LARGE")) {
			return Types.BLOB;
		} else if (name.contains("CHARACTER LARGE")) {
			return Types.NCLOB;
		} else if (name.contains("VARYING") || name.contains("VARCHAR")) {
			return Types.VARCHAR;
		} else if (name.contains("CHAR")) {
			return Types.CHAR;
		} else if (name.contains("BIGINT")) {
			return Types.BIGINT;
		} else if (name.contains("INT")) {
			return Types.INTEGER;
		} else if (name.contains("DECIMAL") || name.contains("NUMERIC")) {
			return Types.DECIMAL;
		} else if (name.contains("TIMESTAMP") || name.contains("DATE")) {
			return Types.DATE;
		}
		return Types.OTHER;
	}

	/**
	 * 实体的全部数据库字段，多列字段展开为各列
	 */
	private static List<IDBField> getDBFields(Entity<?, ?> node) {
		List<IDBField> fields = new ArrayList<>();
		for (EntityItem<?> item : node.getItems()) {
			// A multi-column field contributes each of its columns, and items that are neither
			// kind contribute none.
			if (item instanceof IMultiDBField) {
				fields.addAll(((IMultiDBField) item).getDBFields());
			} else if (item instanceof IDBField) {
				fields.add((IDBField) item);
			}
		}
		return fields;
	}

	/**
	 * 主键类型：根实体主键类型为0时为字符串，否则为长整型
	 */
	private static String getKeyColumnType(EntityMetadata meta) {
		// PkType 0 on the root gives VARCHAR(36) keys. Any other value, or no root entity, gives
		// BIGINT. Every key column of the metadata uses this one type.
		if (meta.getRootEntity() != null && meta.getRootEntity().getPkType() == 0) {
			return "VARCHAR(36) DEFAULT(' ') NOT NULL";
		}
		return "BIGINT DEFAULT(0) NOT NULL";
	}

	private static String getPkName(Entity<?, ?> node) {
		if (node instanceof BillEntity && StringUtils.isNotBlank(((BillEntity) node).getPkFieldName())) {
			return ((BillEntity) node).getPkFieldName();
		}
		return "FId";
	}

	/**
	 * 分录指向上级的外键列：指定了外键名时用它，否则取上级（根实体或上级分录）的主键列
	 */
	private static String getParentKeyName(EntityMetadata meta, EntryEntity entry) {
		// An explicit foreign key name wins. Otherwise, a parent entry gives its entry key, and
		// anything else, including a blank or unknown parent id, falls back to the root entity's
		// key.
		if (StringUtils.isNotBlank(entry.getFkFieldName())) {
			return entry.getFkFieldName();
		}
		Object parent = StringUtils.isBlank(entry.getParentId()) ? null : meta.getItemById(entry.getParentId());
		if (parent instanceof EntryEntity) {
			return ((EntryEntity) parent).getEntryPkFieldName();
		}
		return getPkName(meta.getRootEntity());
	}

	private static boolean isKeyColumn(Entity<?, ?> node, EntityMetadata meta, String name) {
		if (StringUtils.isBlank(name)) {
			return false;
		}
		// For an entry, the key columns are its own key, its parent key and its sequence; for any
		// other node, only the primary key.
		if (node instanceof EntryEntity) {
			EntryEntity entry = (EntryEntity) node;
			return name.equalsIgnoreCase(entry.getEntryPkFieldName())
					|| name.equalsIgnoreCase(getParentKeyName(meta, entry))
					|| name.equalsIgnoreCase(entry.getSeqFieldName());
		}
		return name.equalsIgnoreCase(getPkName(node));
	}

	private static boolean containsIgnoreCase(List<String> names, String name) {
		for (String one : names) {
			if (one.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Keeps "PK_" plus the name within 30 characters by dropping leading characters, as the
	 * use-registration table does.
	 */
	private static String buildPkSuffix(String tableName) {
		String name = tableName.toUpperCase();
		// e.g. a 30-character name gives 30 + 3 = 33 > 30, so the first 3 characters are dropped,
		// and PK_ plus the remaining 27 is exactly 30.
		if (name.length() + 3 > PK_MAX_LENGTH) {
			return name.substring(name.length() + 3 - PK_MAX_LENGTH);
		}
		return name;
	}
}
