// Replaces the platform's local cache of the dynamic plug-ins bound to each form.
package kd.bos.form.dynplugin;

import java.util.List;
import java.util.Map;

public class FormDynamicPluginCache {
	/**
	 * Drops the entry of the form each info names under "objecttype". Nothing here caches plug-in
	 * bindings, so there is nothing to drop.
	 */
	public static void batchClearCache(List<Map<String, String>> clearCacheInfos) {
	}
}
