// Replaces the platform's reader of a database's table catalogue.
package kd.bos.archive.tablemanager.meta;

import java.util.List;

import kd.bos.db.DBRoute;
import kd.bos.xdb.tablemanager.meta.Column;
import kd.bos.xdb.tablemanager.meta.PkInfo;

public interface Imeta {
	/** The table's columns in table order. */
	List<Column> queryColumns(DBRoute route, String tableName);

	PkInfo queryPkInfo(DBRoute route, String tableName);
}
