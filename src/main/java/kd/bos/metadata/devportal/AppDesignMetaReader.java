package kd.bos.metadata.devportal;

import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.dao.AbstractMetadataReader;
import kd.bos.metadata.dao.MetaCacheUtils;
import kd.bos.metadata.dao.MetaRebuilder;

/**
 * 应用设计时元数据读取
 * <p>
 * Reads apps from the app design table of the reader's group (T_META_BIZAPP, or T_META_BIZAPP_g1
 * for group g1), together with their language rows, and keeps the app id and number caches.
 */
public class AppDesignMetaReader extends AbstractMetadataReader {

	// 应用ID与编码的缓存键
	private static final String CACHEKEY_APPNUMBER = "appnumber";
	private static final String CACHEKEY_APPID = "appid";

	/**
	 * 读取应用元数据
	 * 
	 * @param id
	 *            应用ID
	 * @param runtime
	 *            是否运行时：运行时包含应用的全部扩展
	 * @return 应用元数据；应用不存在时返回null
	 */
	public AbstractMetadata loadMeta(String id, boolean runtime) {
		// Reads through the design app type, so only T_META_BIZAPP rows of this reader's group are
		// found.
		return readMeta(id, OrmUtils.getDataEntityType(DesignAppMeta.class), runtime, false);
	}

	/**
	 * 更新应用ID与编码的缓存
	 * <p>
	 * Both directions are cached under the reader's group: the number of the id and the id of the
	 * number. A blank id or number changes nothing.
	 */
	public void updateAppNumberAndIdCache(String appId, String number) {
		if (StringUtils.isBlank(appId) || StringUtils.isBlank(number)) {
			return;
		}
		// Example: app id A1 with number demo in the default group stores demo under key
		// defaultGroup_A1 and field appnumber.
		MetaCacheUtils.putDistributeCache(getCacheKey(appId), CACHEKEY_APPNUMBER, 0, number);
		// And A1 under key defaultGroup_demo and field appid, so either one finds the other.
		MetaCacheUtils.putDistributeCache(getCacheKey(number), CACHEKEY_APPID, 0, appId);
	}

	/**
	 * 发布后清除应用缓存
	 * <p>
	 * Clears the app-level caches of the app and its master, and those kept under the number the
	 * app had before, so a renumbered app leaves nothing stale behind.
	 */
	public void cleanAppCache(String appId, String masterId, String oldNumber) {
		// The rebuilder takes the reader's group, so the caches cleared are the ones this reader
		// fills.
		MetaRebuilder rebuilder = new MetaRebuilder(getAppGroup());
		rebuilder.clearAppCache(appId, masterId);
		// Without an old number only the caches keyed by app id and master id are cleared.
		if (StringUtils.isNotBlank(oldNumber)) {
			MetaCacheUtils.removeAppmetaDistributeCache(rebuilder.getAppGroup(), oldNumber);
			MetaCacheUtils.removeDistributeCache(getCacheKey(oldNumber));
		}
	}

	private String getCacheKey(String key) {
		// A blank group is keyed as defaultGroup, so a blank reader and a defaultGroup reader
		// share the same entries.
		String appGroup = StringUtils.isBlank(getAppGroup()) ? "defaultGroup" : getAppGroup();
		return appGroup + "_" + key;
	}
}
