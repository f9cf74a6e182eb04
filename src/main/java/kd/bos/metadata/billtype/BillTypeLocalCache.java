/*
 * Wraps one local memory cache named billtypecontrol, scoped by the current account id. It holds
 * EntityControlCacheInfos under two keys per entity number: billtypectl_ plus the number for
 * design-time entries, and billtypectl_runtime_ plus the number for runtime entries.
 */
package kd.bos.metadata.billtype;

import kd.bos.cache.CacheConfigInfo;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.LocalMemoryCache;
import kd.bos.entity.cache.CacheKeyUtil;

/**
 * 单据类型差异控制信息的本地缓存：设计期与运行期分开存放，按实体编码索引
 */
class BillTypeLocalCache {

	private static final String DESIGN_PREFIX = "billtypectl_";

	private static final String RUNTIME_PREFIX = "billtypectl_runtime_";

	private BillTypeLocalCache() {
	}

	/**
	 * Each call goes back through the factory with a 3600 timeout and at most 10000 items, keyed
	 * by account id and cache name, instead of holding a cache reference in a field.
	 */
	private static LocalMemoryCache getCache() {
		CacheConfigInfo info = new CacheConfigInfo();
		info.setTimeout(3600);
		info.setMaxItemSize(10000);
		return CacheFactory.getCommonCacheFactory().$getOrCreateLocalMemoryCache(CacheKeyUtil.getAcctId(), "billtypecontrol", info);
	}

	static EntityControlCacheInfos getEntityControlCacheInfos(String entityNumber) {
		return (EntityControlCacheInfos) getCache().get(DESIGN_PREFIX + entityNumber);
	}

	static void putEntityControlCacheInfos(String entityNumber, EntityControlCacheInfos infos) {
		getCache().put(DESIGN_PREFIX + entityNumber, infos);
	}

	/**
	 * 移除实体的缓存，设计期与运行期一并移除
	 * @param entityNumber 实体编码
	 */
	static void removeEntityControlCacheInfos(String entityNumber) {
		// Removal stores null under both the design and the runtime key, so the two views of an
		// entity are cleared together.
		getCache().put(DESIGN_PREFIX + entityNumber, null);
		getCache().put(RUNTIME_PREFIX + entityNumber, null);
	}

	static EntityControlCacheInfos getRuntimeEntityControlCache(String entityNumber) {
		return (EntityControlCacheInfos) getCache().get(RUNTIME_PREFIX + entityNumber);
	}

	static void putRuntimeEntityControlCache(String entityNumber, EntityControlCacheInfos infos) {
		getCache().put(RUNTIME_PREFIX + entityNumber, infos);
	}
}
