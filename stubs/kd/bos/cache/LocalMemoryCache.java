// Replaces the platform's local memory cache: an in-process map with time-out and size limit.
package kd.bos.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocalMemoryCache {
	private final CacheConfigInfo config;
	private final Map<String, Object[]> entries = new LinkedHashMap<>();

	public LocalMemoryCache(CacheConfigInfo config) {
		this.config = config;
	}

	public synchronized boolean contains(String key) {
		return live(key) != null;
	}

	public synchronized Object get(String key) {
		Object[] entry = live(key);
		return entry == null ? null : entry[0];
	}

	public synchronized void put(String key, Object value) {
		entries.remove(key);
		entries.put(key, new Object[] { value, System.currentTimeMillis() });
		int max = config.getMaxItemSize();
		Iterator<String> oldest = entries.keySet().iterator();
		while (max > 0 && entries.size() > max) {
			oldest.next();
			oldest.remove();
		}
	}

	private Object[] live(String key) {
		Object[] entry = entries.get(key);
		if (entry != null && config.getTimeout() > 0
				&& System.currentTimeMillis() - (Long) entry[1] > config.getTimeout() * 1000L) {
			entries.remove(key);
			return null;
		}
		return entry;
	}
}
