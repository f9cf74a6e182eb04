// Replaces the platform's catalogue readers: the H2 catalogue (INFORMATION_SCHEMA) of the route's database.
package kd.bos.archive.tablemanager.meta;

import java.util.ArrayList;
import java.util.List;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.xdb.tablemanager.meta.Column;
import kd.bos.xdb.tablemanager.meta.IndexColumnString;
import kd.bos.xdb.tablemanager.meta.PkInfo;

public class MetaFactory {
	private static final String COLUMNS = "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS"
			+ " WHERE TABLE_SCHEMA = SCHEMA() AND UPPER(TABLE_NAME) = UPPER(?) ORDER BY ORDINAL_POSITION";
	private static final String PK_COLUMNS = "SELECT k.COLUMN_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS c"
			+ " JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE k ON k.CONSTRAINT_SCHEMA = c.CONSTRAINT_SCHEMA"
			+ " AND k.CONSTRAINT_NAME = c.CONSTRAINT_NAME WHERE c.CONSTRAINT_TYPE = 'PRIMARY KEY'"
			+ " AND c.TABLE_SCHEMA = SCHEMA() AND UPPER(c.TABLE_NAME) = UPPER(?) ORDER BY k.ORDINAL_POSITION";

	private static final Imeta H2 = new Imeta() {
		@Override
		public List<Column> queryColumns(DBRoute route, String tableName) {
			return DB.query(route, COLUMNS, new Object[] { tableName }, rs -> {
				List<Column> columns = new ArrayList<>();
				while (rs.next()) {
					columns.add(new Column(rs.getString(1)));
				}
				return columns;
			});
		}

		@Override
		public PkInfo queryPkInfo(DBRoute route, String tableName) {
			return DB.query(route, PK_COLUMNS, new Object[] { tableName }, rs -> {
				List<IndexColumnString> columns = new ArrayList<>();
				while (rs.next()) {
					columns.add(new IndexColumnString(rs.getString(1)));
				}
				return new PkInfo(columns);
			});
		}
	};

	private MetaFactory() {
	}

	/** The catalogue reader of the route's database (always H2 here). */
	public static Imeta getMeta(DBRoute route) {
		return H2;
	}
}
