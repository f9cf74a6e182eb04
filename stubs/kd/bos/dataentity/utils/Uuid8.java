// Replaces the platform's 8-character short id.
package kd.bos.dataentity.utils;

import java.security.SecureRandom;

public final class Uuid8 {
	private static final char[] DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	private static final SecureRandom RANDOM = new SecureRandom();

	private Uuid8() {
	}

	/**
	 * A new id of 8 letters and digits.
	 */
	public static String generateShortUuid() {
		StringBuilder sb = new StringBuilder(8);
		for (int i = 0; i < 8; i++) {
			sb.append(DIGITS[RANDOM.nextInt(DIGITS.length)]);
		}
		return sb.toString();
	}
}
