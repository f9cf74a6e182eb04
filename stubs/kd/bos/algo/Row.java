// Replaces the platform's data-set row: values by field name.
package kd.bos.algo;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Row {
	private final Map<String, Object> values;

	/** Field names are matched without regard to case, as the database does. */
	public Row(Map<String, Object> values) {
		this.values = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			this.values.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
		}
	}

	public Object get(String field) {
		String key = field.toLowerCase(Locale.ROOT);
		if (!values.containsKey(key)) {
			throw new IllegalArgumentException("no field " + field + " in row " + values.keySet());
		}
		return values.get(key);
	}

	public String getString(String field) {
		Object v = get(field);
		return v == null ? null : v.toString();
	}

	/** The row's field names, lower case, in query order. */
	public Set<String> getFieldNames() {
		return Collections.unmodifiableSet(values.keySet());
	}
}
