/*
 * Checks and cache clearing for the sharded entities among a set of metadata being saved.
 * isUseShardingAndCheckReady finds the sharded entities and rejects any that has no root table.
 * fireReloadShardingConfig drops the distributed cache of those same entities. Both choose the
 * entities through getShardedEntities, which asks the sharding metadata service by entity number.
 */
package kd.bos.metadata.dao;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.KDBizException;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.xdb.mservice.ShardingMetadataService;

/**
 * 分库分表工具
 * <p>
 * An entity whose number the sharding configuration names is stored in sharded tables.
 */
class ShardingUtil {

	private ShardingUtil() {
	}

	/**
	 * 保存的实体中是否有分表实体；分表实体必须有主表
	 *
	 * @throws KDBizException
	 *             when a sharded entity has no table to shard
	 */
	static boolean isUseShardingAndCheckReady(AbstractMetadata[] metadatas) {
		List<EntityMetadata> sharded = getShardedEntities(metadatas);
		for (EntityMetadata entityMeta : sharded) {
			// The first sharded entity that lacks a root entity or a root table name stops the
			// check, and its key goes into the message.
			if (entityMeta.getRootEntity() == null || StringUtils.isBlank(entityMeta.getRootEntity().getTableName())) {
				throw new KDBizException(String.format(
						ResManager.loadKDString("实体%s配置了分表，但没有主表。", "ShardingUtil_0", "bos-metadata"),
						entityMeta.getKey()));
			}
		}
		return !sharded.isEmpty();
	}

	/**
	 * 分表实体保存后，清除其缓存，下次使用时重新读取分表配置和实体类型
	 */
	static void fireReloadShardingConfig(AbstractMetadata[] metadatas) {
		for (EntityMetadata entityMeta : getShardedEntities(metadatas)) {
			MetaCacheUtils.removeDistributeCache(entityMeta.getKey());
		}
	}

	private static List<EntityMetadata> getShardedEntities(AbstractMetadata[] metadatas) {
		List<EntityMetadata> list = new ArrayList<>(1);
		for (AbstractMetadata metadata : metadatas) {
			if (metadata instanceof EntityMetadata) {
				String number = ((EntityMetadata) metadata).getKey();
				// A blank number is skipped without asking the service. Metadata that is not an
				// EntityMetadata is never counted as sharded.
				if (StringUtils.isNotBlank(number) && ShardingMetadataService.getInstance().isXDBEnableByEntity(number)) {
					list.add((EntityMetadata) metadata);
				}
			}
		}
		return list;
	}
}
