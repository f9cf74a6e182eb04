// Replaces the platform's id coder: a long written in 39 digits.
package kd.bos.id;

public class Base39Coder {
	private static final char[] DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ+/=".toCharArray();

	private Base39Coder() {
	}

	/** The value in base 39, most significant digit first; a negative value gets a leading '-'. */
	public static String toString(long value) {
		if (value == 0) {
			return "0";
		}
		StringBuilder sb = new StringBuilder();
		long v = value;
		while (v != 0) {
			sb.append(DIGITS[(int) Math.abs(v % DIGITS.length)]);
			v /= DIGITS.length;
		}
		if (value < 0) {
			sb.append('-');
		}
		return sb.reverse().toString();
	}
}
