// Replaces the platform's time-zone conversions of date-time fields.
package kd.bos.service;

public class InteTimeZone {
	private InteTimeZone() {
	}

	/** Which time zone a date-time value is shown in. */
	public enum TransType {
		UserTimeZone(0), OrgTimeZone(1), SysTimeZone(2);

		private final int value;

		TransType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/** The kind of that value; an unknown value is the user's time zone. */
		public static TransType get(int value) {
			for (TransType t : values()) {
				if (t.value == value) {
					return t;
				}
			}
			return UserTimeZone;
		}
	}
}
