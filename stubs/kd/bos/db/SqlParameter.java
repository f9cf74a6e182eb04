// Replaces the platform's positional SQL parameter of the database layer.
package kd.bos.db;

import java.sql.Types;

public class SqlParameter extends kd.bos.dataentity.SqlParameter {
	private static final long serialVersionUID = 1L;

	public SqlParameter(Object value) {
		super(null, Types.OTHER, value);
	}

	public SqlParameter(String name, int dbType, Object value) {
		super(name, dbType, value);
	}
}
