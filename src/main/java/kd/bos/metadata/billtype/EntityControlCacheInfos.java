/*
 * Groups the cached control info of all bill types of one entity, tagged with the entity version
 * current when it was built, so the whole group can be dropped once the version changes.
 */
package kd.bos.metadata.billtype;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一个实体下所有单据类型的差异控制缓存，按实体版本整体失效
 */
public class EntityControlCacheInfos {

	private String entityNumber;

	private String entityVersion;

	/**
	 * key：单据类型id
	 */
	private Map<Long, BillTypeControlCacheInfo> billTypeCacheInfos = new ConcurrentHashMap<>();

	/**
	 * 构造
	 * @param entityNumber 实体编码（移动端为带"_mob"后缀的缓存键）
	 * @param entityVersion 构建缓存时的实体版本
	 */
	public EntityControlCacheInfos(String entityNumber, String entityVersion) {
		this.entityNumber = entityNumber;
		this.entityVersion = entityVersion;
	}

	public String getEntityNumber() {
		return entityNumber;
	}

	public String getEntityVersion() {
		return entityVersion;
	}

	public Map<Long, BillTypeControlCacheInfo> getBillTypeCacheInfos() {
		return billTypeCacheInfos;
	}
}
