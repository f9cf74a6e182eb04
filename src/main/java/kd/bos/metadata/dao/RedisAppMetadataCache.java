/*
 * Static helpers that read, write and remove app-level metadata strings in a distributed cache,
 * each entry addressed by the hash name from getType and the field from getField. Every method
 * except the remove overload that takes a group reads the app group from the current context at
 * call time. So an entry written under one group is not seen from another.
 */
package kd.bos.metadata.dao;

import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.entity.cache.CacheKeyUtil;
import kd.bos.entity.gray.AppGroupUtils;

/**
 * 应用级元数据分布式缓存
 * <p>
 * One hash per app number, account and app group, e.g. "a1_defaultGroup_appmeta_fi"; its fields
 * are "metaType_key". Removing an app drops the whole hash.
 */
class RedisAppMetadataCache {

	private static final String TYPE_FORMAT = "%s_%s_appmeta_%s";

	private RedisAppMetadataCache() {
	}

	static String get(DistributeSessionlessCache cache, int metaType, String appNumber, String key) {
		return cache.get(getType(AppGroupUtils.getCurrentAppGroup(), appNumber), getField(metaType, key));
	}

	static void put(DistributeSessionlessCache cache, int metaType, String appNumber, String key, String val) {
		cache.put(getType(AppGroupUtils.getCurrentAppGroup(), appNumber), getField(metaType, key), val);
	}

	static void remove(DistributeSessionlessCache cache, int metaType, String appNumber, String key) {
		cache.remove(getType(AppGroupUtils.getCurrentAppGroup(), appNumber), getField(metaType, key));
	}

	static void remove(DistributeSessionlessCache cache, String appNumber) {
		cache.remove(getType(AppGroupUtils.getCurrentAppGroup(), appNumber));
	}

	/**
	 * Uses the given group instead of the current one, so a copy of an app cached under another
	 * group can be dropped.
	 */
	static void remove(DistributeSessionlessCache cache, String appGroup, String appNumber) {
		cache.remove(getType(appGroup, appNumber));
	}

	/**
	 * The current group is read once for all numbers. An empty argument list removes nothing.
	 */
	static void removeBatch(DistributeSessionlessCache cache, String... appNumbers) {
		String appGroup = AppGroupUtils.getCurrentAppGroup();
		for (String appNumber : appNumbers) {
			cache.remove(getType(appGroup, appNumber));
		}
	}

	private static String getType(String appGroup, String appNumber) {
		return String.format(TYPE_FORMAT, CacheKeyUtil.getAcctId(), appGroup, appNumber);
	}

	private static String getField(int metaType, String key) {
		// For example, metaType 3 with key "bd_material" gives the field "3_bd_material".
		return metaType + "_" + key;
	}
}
