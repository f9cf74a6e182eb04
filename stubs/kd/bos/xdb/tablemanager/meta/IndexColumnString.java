// Replaces the platform's column of an index or primary key.
package kd.bos.xdb.tablemanager.meta;

public class IndexColumnString {
	private final String column;

	public IndexColumnString(String column) {
		this.column = column;
	}

	public String getColumn() {
		return column;
	}
}
