// Replaces the platform entity module's cache of the dynamic plug-ins bound to entity operations.
package kd.bos.entity.dynplugin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EntityDynamicPluginCache {
	/** Cached plug-in bindings, by entity number and operation key ("number|opkey"). */
	private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

	private EntityDynamicPluginCache() {
	}

	/**
	 * Drops the cached bindings that the infos name: each info gives the entity number under
	 * "objecttypeid" and the operation under "operationkey"; without an operation key every
	 * operation of that entity is dropped.
	 */
	public static void batchClearCache(List<Map<String, String>> infos) {
		for (Map<String, String> info : infos) {
			String number = info.get("objecttypeid");
			if (number == null) {
				continue;
			}
			String opKey = info.get("operationkey");
			if (opKey == null || opKey.isEmpty()) {
				CACHE.keySet().removeIf(k -> k.startsWith(number + "|"));
			} else {
				CACHE.remove(number + "|" + opKey);
			}
		}
	}
}
