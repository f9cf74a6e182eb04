// Replaces the platform's distributed cache of a region: in-process hashes of strings.
package kd.bos.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each "type" key holds a hash of strings. Everything lives as long as the JVM.
 */
public class DistributeSessionlessCache {
	private final Map<String, Map<String, String>> hashes = new ConcurrentHashMap<>();
	private final Map<String, Long> hashExpiry = new ConcurrentHashMap<>();

	/** Removes the hash under the key. */
	public void remove(String key) {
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
			remove(type);
		}
		Map<String, String> hash = hashes.get(type);
		return hash == null ? null : hash.get(key);
	}

	public void put(String type, String key, String value) {
		hashes.computeIfAbsent(type, t -> new ConcurrentHashMap<>()).put(key, value);
	}

	public void remove(String type, String key) {
		Map<String, String> hash = hashes.get(type);
		if (hash != null) {
			hash.remove(key);
		}
	}
}
