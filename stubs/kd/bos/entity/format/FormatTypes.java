// Replaces the platform entity module's kinds of regional display formats a field can follow.
package kd.bos.entity.format;

public enum FormatTypes {
	/** Date only, such as 2024-01-31. */
	Date(1),
	/** Date and time of day. */
	DateTime(2);

	private final int value;

	FormatTypes(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
