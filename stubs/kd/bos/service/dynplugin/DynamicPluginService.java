// Replaces the platform's dynamic plug-in service interface.
package kd.bos.service.dynplugin;

import java.util.List;
import java.util.Map;

public interface DynamicPluginService {
	/** The cache entries of every binding of these plug-ins. */
	List<Map<String, String>> getClearCacheInfosByDynPluginIds(List<Object> dynPluginIds);

	/** The cache entries of these bindings. */
	List<Map<String, String>> getClearCacheInfosByDynPluginBindIds(List<Object> dynPluginBindIds);
}
