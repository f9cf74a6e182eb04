// Replaces the platform's cache factory: hands out the in-process caches by region and name.
package kd.bos.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheFactory {
	private static final CacheFactory COMMON = new CacheFactory();

	private final Map<String, DistributeSessionlessCache> distributed = new ConcurrentHashMap<>();
	private final Map<String, LocalMemoryCache> local = new ConcurrentHashMap<>();

	public static CacheFactory getCommonCacheFactory() {
		return COMMON;
	}

	/** The one cache of the region, made on first use. */
	public DistributeSessionlessCache getDistributeSessionlessCache(String region, DistributeCacheHAPolicy policy) {
		// The policy argument is ignored; the platform's distributed cache is shared across
		// servers, while this map is shared only within one JVM.
		return distributed.computeIfAbsent(region, r -> new DistributeSessionlessCache());
	}

	/** The account's local cache of that name, made with the settings on first use. */
	public LocalMemoryCache $getOrCreateLocalMemoryCache(String accountId, String name, CacheConfigInfo config) {
		return local.computeIfAbsent(accountId + "/" + name, k -> new LocalMemoryCache(config));
	}
}
