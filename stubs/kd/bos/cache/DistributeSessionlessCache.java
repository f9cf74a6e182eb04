// Replaces the platform's distributed cache of a region: in-process string values and hashes.
package kd.bos.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain keys hold a string (optionally with a time-out in seconds); a "type" key holds a hash of
 * strings. Everything lives as long as the JVM.
 */
public class DistributeSessionlessCache {
	private final Map<String, Object[]> values = new ConcurrentHashMap<>();
	private final Map<String, Map<String, String>> hashes = new ConcurrentHashMap<>();
	private final Map<String, Long> hashExpiry = new ConcurrentHashMap<>();

	public String get(String key) {
		Object[] v = values.get(key);
		if (v == null) {
			return null;
		}
		if ((Long) v[1] > 0 && System.currentTimeMillis() > (Long) v[1]) {
			values.remove(key);
			return null;
		}
		return (String) v[0];
	}

	public void put(String key, String value) {
		values.put(key, new Object[] { value, 0L });
	}

	public void put(String key, String value, int timeoutSeconds) {
		values.put(key, new Object[] { value, System.currentTimeMillis() + timeoutSeconds * 1000L });
	}

	public boolean contains(String key) {
		return get(key) != null || hashes.containsKey(key);
	}

	/** Removes the plain value and the hash under the key. */
	public void remove(String key) {
		values.remove(key);
		hashes.remove(key);
		hashExpiry.remove(key);
	}

	/** The hash under the type key goes away after the given seconds. */
	public void expireAfter(String type, int timeoutSeconds) {
		hashExpiry.put(type, System.currentTimeMillis() + timeoutSeconds * 1000L);
	}

	public String get(String type, String key) {
		Long expiry = hashExpiry.get(type);
		if (expiry != null && System.currentTimeMillis() > expiry) {
			hashes.remove(type);
			hashExpiry.remove(type);
		}
		Map<String, String> hash = hashes.get(type);
		return hash == null ? null : hash.get(key);
	}

	public void put(String type, String key, String value) {
		hashes.computeIfAbsent(type, t -> new ConcurrentHashMap<>()).put(key, value);
	}

	public void put(String type, Map<String, String> keyValues) {
		hashes.computeIfAbsent(type, t -> new ConcurrentHashMap<>()).putAll(keyValues);
	}

	public Map<String, String> getAll(String type) {
		Map<String, String> hash = hashes.get(type);
		return hash == null ? new HashMap<>() : new HashMap<>(hash);
	}

	public void remove(String type, String key) {
		Map<String, String> hash = hashes.get(type);
		if (hash != null) {
			hash.remove(key);
		}
	}
}
