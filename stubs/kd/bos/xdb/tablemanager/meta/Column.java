// Replaces the platform's description of a table column.
package kd.bos.xdb.tablemanager.meta;

public class Column {
	private final String columnName;

	public Column(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnName() {
		return columnName;
	}
}
