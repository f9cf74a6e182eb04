// Replaces the platform entity module's cache of the dynamic plug-ins bound to entity operations.
package kd.bos.entity.dynplugin;

import java.util.List;
import java.util.Map;

public class EntityDynamicPluginCache {
	private EntityDynamicPluginCache() {
	}

	/**
	 * Drops the cached bindings that the infos name (entity number under "objecttypeid", operation
	 * under "operationkey"). Nothing here caches plug-in bindings, so there is nothing to drop.
	 */
	public static void batchClearCache(List<Map<String, String>> infos) {
	}
}
