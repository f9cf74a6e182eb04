// Replaces the platform's process-wide memory cache helper.
package kd.bos.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalMemroyCacheUtil {
	private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

	private LocalMemroyCacheUtil() {
	}

	public static Object get(String key) {
		return VALUES.get(key);
	}

	/** A null value removes the entry. */
	public static void put(String key, Object value) {
		if (value == null) {
			VALUES.remove(key);
		} else {
			VALUES.put(key, value);
		}
	}

	public static void clear(String key) {
		VALUES.remove(key);
	}
}
