// Replaces the platform's positional SQL parameter of the database layer.
package kd.bos.db;

import java.sql.Types;

public class SqlParameter {
	private final String name;
	private final int dbType;
	private final Object value;

	public SqlParameter(Object value) {
		this(null, Types.OTHER, value);
	}

	public SqlParameter(String name, int dbType, Object value) {
		this.name = name;
		this.dbType = dbType;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getDbType() {
		return dbType;
	}

	public Object getValue() {
		return value;
	}
}
