// Replaces the platform's local cache of the dynamic plug-ins bound to each form.
package kd.bos.form.dynplugin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FormDynamicPluginCache {
	/**
	 * Cached plug-in information by form number.
	 */
	private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

	/**
	 * Drops the entry of the form each info names under "objecttype"; infos without one are skipped.
	 */
	public static void batchClearCache(List<Map<String, String>> clearCacheInfos) {
		for (Map<String, String> info : clearCacheInfos) {
			String formNumber = info.get("objecttype");
			if (formNumber != null) {
				CACHE.remove(formNumber);
			}
		}
	}
}
