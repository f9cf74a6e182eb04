// Replaces the platform's query filter: a property, a comparison and a value.
package kd.bos.orm.query;

import java.util.Collection;

public class QFilter {
	private final String property;
	private final String cp;
	private final Object value;

	/**
	 * @param property the entity's property, such as "number"
	 * @param cp       the comparison: =, &lt;&gt;, !=, &gt;, &gt;=, &lt;, &lt;=, like, in, not in
	 * @param value    the value; for in / not in an array or a collection
	 */
	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp;
		this.value = value;
	}

	public String getProperty() {
		return property;
	}

	public String getCP() {
		return cp;
	}

	public Object getValue() {
		return value;
	}

	/** The values compared with: the elements of an array or collection, else the value itself. */
	public Object[] getValues() {
		if (value instanceof Collection) {
			return ((Collection<?>) value).toArray();
		}
		if (value instanceof Object[]) {
			return (Object[]) value;
		}
		return new Object[] { value };
	}

	@Override
	public String toString() {
		return property + " " + cp + " " + value;
	}
}
