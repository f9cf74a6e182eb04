package kd.bos.metadata.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.entity.cache.CacheKeyUtil;
import kd.bos.entity.gray.AppGroupUtils;

/**
 * 运行时实体类型的分布式缓存
 * <p>
 * Kept apart from the other metadata: one hash per entity number, account and app group, e.g.
 * "a1_defaultGroup_entitytype_bd_material", its fields the keys.
 */
class RedisEntityTypeCache {

	private static final String TYPE_FORMAT = "%s_%s_entitytype_%s";

	private RedisEntityTypeCache() {
	}

	static String get(DistributeSessionlessCache cache, String number, String key) {
		return cache.get(getType(AppGroupUtils.getCurrentAppGroup(), number), key);
	}

	/**
	 * Each id is both the number and the key; the list keeps the order of ids, with null for a miss.
	 */
	static List<String> get(DistributeSessionlessCache cache, String[] ids) {
		String appGroup = AppGroupUtils.getCurrentAppGroup();
		// An empty array gives an empty list.
		List<String> list = new ArrayList<>(ids.length);
		for (String id : ids) {
			// One cache read per id, in array order.
			list.add(cache.get(getType(appGroup, id), id));
		}
		return list;
	}

	static void put(DistributeSessionlessCache cache, String number, String key, String val) {
		cache.put(getType(AppGroupUtils.getCurrentAppGroup(), number), key, val);
	}

	/**
	 * A null value is skipped.
	 */
	static void put(DistributeSessionlessCache cache, Map<String, String> map) {
		String appGroup = AppGroupUtils.getCurrentAppGroup();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// A null value writes nothing, and any entry already cached for that number stays.
			if (entry.getValue() != null) {
				// The map key is both the number and the field, matching get(cache, ids).
				cache.put(getType(appGroup, entry.getKey()), entry.getKey(), entry.getValue());
			}
		}
	}

	static void remove(DistributeSessionlessCache cache, String number, String key) {
		cache.remove(getType(AppGroupUtils.getCurrentAppGroup(), number), key);
	}

	static void remove(DistributeSessionlessCache cache, String... numbers) {
		String appGroup = AppGroupUtils.getCurrentAppGroup();
		for (String number : numbers) {
			cache.remove(getType(appGroup, number));
		}
	}

	/**
	 * The group is given explicitly, so entries of a group other than the current one can be
	 * dropped.
	 */
	static void removeAppGroup(DistributeSessionlessCache cache, String group, List<String> numbers) {
		for (String number : numbers) {
			cache.remove(getType(group, number));
		}
	}

	private static String getType(String appGroup, String number) {
		// For example, account "a1", group "defaultGroup" and number "bd_material" give
		// "a1_defaultGroup_entitytype_bd_material".
		return String.format(TYPE_FORMAT, CacheKeyUtil.getAcctId(), appGroup, number);
	}
}
