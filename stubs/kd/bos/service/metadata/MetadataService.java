// Replaces the platform's runtime metadata service interface.
package kd.bos.service.metadata;

import java.util.List;
import java.util.Map;

public interface MetadataService {
	/** The data of an entity's runtime metadata row of that kind and key, or null. */
	String loadEntityRuntimeMeta(String entityNumber, int runtimeMetaType, String key);

	/** The installed versions of a product, one map an ISV (isv, version, upgradeTime). */
	List<Map<String, Object>> getIndustryVersion(String productNumber);
}
