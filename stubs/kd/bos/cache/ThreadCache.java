// Replaces the platform's thread cache: values kept for the current thread.
package kd.bos.cache;

import java.util.HashMap;
import java.util.Map;

public class ThreadCache {
	private static final ThreadLocal<Map<String, Object>> VALUES = ThreadLocal.withInitial(HashMap::new);

	private ThreadCache() {
	}

	public static Object get(String key) {
		return VALUES.get().get(key);
	}

	public static void put(String key, Object value) {
		VALUES.get().put(key, value);
	}

	/** The cached value, loaded and kept on the first call; a null value is not kept. */
	public static <T> T get(String key, CacheLoader<T> loader) {
		return get(key, loader, false);
	}

	/** As {@link #get(String, CacheLoader)}; with cacheNull a loaded null is kept too. */
	@SuppressWarnings("unchecked")
	public static <T> T get(String key, CacheLoader<T> loader, boolean cacheNull) {
		Map<String, Object> values = VALUES.get();
		if (values.containsKey(key)) {
			return (T) values.get(key);
		}
		T value = loader.load();
		if (value != null || cacheNull) {
			values.put(key, value);
		}
		return value;
	}
}
