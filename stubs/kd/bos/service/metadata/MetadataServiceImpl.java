// Replaces the platform's runtime metadata service: reads the runtime rows in the metadata database.
package kd.bos.service.metadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

/**
 * Runtime rows of entities are in T_META_ENTITY (FNUMBER, FTYPE, FKEY, FDATA). The installed
 * product versions are the JSON list in the system property industry.version.&lt;product&gt;;
 * without it none is installed.
 */
public class MetadataServiceImpl implements MetadataService {
	private static final String SQL = "SELECT FDATA FROM T_META_ENTITY WHERE FNUMBER = ? AND FTYPE = ? AND FKEY = ?";

	@Override
	public String loadEntityRuntimeMeta(String entityNumber, int runtimeMetaType, String key) {
		return DB.query(DBRoute.meta, SQL, new Object[] { entityNumber, runtimeMetaType, key },
				rs -> rs.next() ? rs.getString(1) : null);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getIndustryVersion(String productNumber) {
		String json = System.getProperty("industry.version." + productNumber, "");
		List<Map<String, Object>> versions = new ArrayList<>();
		if (!json.trim().isEmpty()) {
			for (Object item : JSON.parseArray(json)) {
				versions.add((Map<String, Object>) item);
			}
		}
		return versions;
	}
}
