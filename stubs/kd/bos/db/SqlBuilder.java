// Replaces the platform's SQL builder: text and positional parameters appended in order.
package kd.bos.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SqlBuilder {
	private final StringBuilder sql = new StringBuilder();
	private final List<Object> params = new ArrayList<>();

	/**
	 * Appends the text as it is (no space is added) and its parameters, one for each '?'.
	 */
	public SqlBuilder append(String text, Object... values) {
		sql.append(text);
		if (values != null) {
			params.addAll(Arrays.asList(values));
		}
		return this;
	}

	/**
	 * Appends "field IN (?,?,...)" with one parameter a value. No values give "field IN (NULL)",
	 * which matches no row.
	 */
	public SqlBuilder appendIn(String field, Object[] values) {
		sql.append(field).append(" IN (");
		if (values == null || values.length == 0) {
			sql.append("NULL");
		} else {
			for (int i = 0; i < values.length; i++) {
				sql.append(i == 0 ? "?" : ",?");
				params.add(values[i]);
			}
		}
		sql.append(')');
		return this;
	}

	public SqlBuilder appendIn(String field, List<?> values) {
		return appendIn(field, values == null ? null : values.toArray());
	}

	public String getSql() {
		return sql.toString();
	}

	public Object[] getParams() {
		return params.toArray();
	}

	@Override
	public String toString() {
		return getSql();
	}
}
