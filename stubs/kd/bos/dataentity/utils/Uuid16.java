// Replaces the platform's 16-character unique id.
package kd.bos.dataentity.utils;

import java.security.SecureRandom;

public final class Uuid16 {
	private static final char[] DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz+/".toCharArray();
	private static final SecureRandom RANDOM = new SecureRandom();

	private final String value;

	private Uuid16(String value) {
		this.value = value;
	}

	/**
	 * A new id of 16 characters from [0-9A-Za-z+/]: 96 random bits, six per character.
	 */
	public static Uuid16 create() {
		byte[] bytes = new byte[12];
		RANDOM.nextBytes(bytes);
		StringBuilder sb = new StringBuilder(16);
		for (int i = 0; i < 12; i += 3) {
			int n = (bytes[i] & 0xff) << 16 | (bytes[i + 1] & 0xff) << 8 | bytes[i + 2] & 0xff;
			for (int s = 18; s >= 0; s -= 6) {
				sb.append(DIGITS[n >> s & 0x3f]);
			}
		}
		return new Uuid16(sb.toString());
	}

	@Override
	public String toString() {
		return value;
	}
}
