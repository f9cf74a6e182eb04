// Replaces the platform's description of a table's primary key.
package kd.bos.xdb.tablemanager.meta;

import java.util.List;

public class PkInfo {
	private final List<IndexColumnString> columnNameList;

	public PkInfo(List<IndexColumnString> columnNameList) {
		this.columnNameList = columnNameList;
	}

	/** The key's columns in key order; empty when the table has no primary key. */
	public List<IndexColumnString> getColumnNameList() {
		return columnNameList;
	}
}
