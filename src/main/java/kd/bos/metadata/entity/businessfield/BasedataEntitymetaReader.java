package kd.bos.metadata.entity.businessfield;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.EntityMetadata;

/**
 * Reads the entity metadata a base data or bill reference field points at.
 */
final class BasedataEntitymetaReader {

	/**
	 * Static helpers only.
	 */
	private BasedataEntitymetaReader() {
	}

	/**
	 * 读取设计期实体元数据
	 * 
	 * @param entityId 实体id
	 * @return 实体元数据；id为空或实体不存在时返回null
	 */
	static EntityMetadata readEntityMeta(String entityId) {
		// A blank id skips the read and returns null.
		if (StringUtils.isBlank(entityId)) {
			return null;
		}
		// Design-time metadata; readRuntimeEntityMeta reads the runtime form of the same entity.
		return (EntityMetadata) MetadataDao.readMeta(entityId, MetaCategory.Entity);
	}

	/**
	 * 读取运行期实体元数据
	 * 
	 * @param entityId 实体id
	 * @return 实体元数据；id为空或实体不存在时返回null
	 */
	static EntityMetadata readRuntimeEntityMeta(String entityId) {
		if (StringUtils.isBlank(entityId)) {
			return null;
		}
		return (EntityMetadata) MetadataDao.readRuntimeMeta(entityId, MetaCategory.Entity);
	}
}
