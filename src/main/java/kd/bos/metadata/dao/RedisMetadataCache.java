/*
 * Static helpers over a distributed cache that store metadata strings for an entity number, in one
 * hash per number named by getType with one field per type and key from getField. Methods without
 * a group argument take the current app group at each call. The overloads that take a group act on
 * that group instead, so a number cached under another group can be cleared from here.
 */
package kd.bos.metadata.dao;

import java.util.List;

import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.entity.cache.CacheKeyUtil;
import kd.bos.entity.gray.AppGroupUtils;

/**
 * 元数据分布式缓存
 * <p>
 * Every number has one hash per account and app group, e.g. "a1_defaultGroup_meta_bd_material";
 * its fields are "metaType_key". Removing a number drops the whole hash, all types at once.
 */
class RedisMetadataCache {

	private static final String TYPE_FORMAT = "%s_%s_meta_%s";

	private RedisMetadataCache() {
	}

	static String get(DistributeSessionlessCache cache, int metaType, String number, String key) {
		return cache.get(getType(AppGroupUtils.getCurrentAppGroup(), number), getField(metaType, key));
	}

	static void put(DistributeSessionlessCache cache, int metaType, String number, String key, String val) {
		cache.put(getType(AppGroupUtils.getCurrentAppGroup(), number), getField(metaType, key), val);
	}

	/**
	 * Puts the value and lets the number's hash expire after timeout seconds.
	 */
	static void put(DistributeSessionlessCache cache, int metaType, String number, String key, String val,
			int timeout) {
		// The hash name is built once so that the put and the expiry act on the same hash. The
		// expiry is set on the whole hash, not only on the field written here.
		String type = getType(AppGroupUtils.getCurrentAppGroup(), number);
		cache.put(type, getField(metaType, key), val);
		cache.expireAfter(type, timeout);
	}

	static void remove(DistributeSessionlessCache cache, int metaType, String number, String key) {
		cache.remove(getType(AppGroupUtils.getCurrentAppGroup(), number), getField(metaType, key));
	}

	static void remove(DistributeSessionlessCache cache, String... numbers) {
		// The group is read once before the loop, so every number is removed under the same group.
		String appGroup = AppGroupUtils.getCurrentAppGroup();
		for (String number : numbers) {
			cache.remove(getType(appGroup, number));
		}
	}

	static void remove(DistributeSessionlessCache cache, String group, int metaType, String number, String key) {
		cache.remove(getType(group, number), getField(metaType, key));
	}

	static void remove(DistributeSessionlessCache cache, String group, List<String> numbers) {
		for (String number : numbers) {
			cache.remove(getType(group, number));
		}
	}

	private static String getType(String appGroup, String number) {
		return String.format(TYPE_FORMAT, CacheKeyUtil.getAcctId(), appGroup, number);
	}

	private static String getField(int metaType, String key) {
		return metaType + "_" + key;
	}
}
