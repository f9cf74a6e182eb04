// Replaces the platform's SQL statement parameter: an optional name, a java.sql.Types code and a value.
package kd.bos.dataentity;

import java.io.Serializable;

public class SqlParameter implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final int dbType;
	private final Object value;

	public SqlParameter(String name, int dbType, Object value) {
		this.name = name;
		this.dbType = dbType;
		this.value = value;
	}

	public SqlParameter(int dbType, Object value) {
		this(null, dbType, value);
	}

	public int getDbType() {
		return dbType;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return (name == null ? "" : name + "=") + value;
	}
}
