/*
 * Reuses the parent entity field tree build and changes only the key prefix: an entry entity
 * prefixes its fields with its own key, and any other entity gets null.
 */
package kd.bos.metadata.treebuilder;

import kd.bos.metadata.entity.Entity;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.EntryEntity;

/**
 * 打印实体字段树：与实体字段树相同，但打印模板按"分录.字段"取数，分录字段总以分录标识为前缀
 */
class PrintEntityFieldTreeBuilderImpl extends EntityFieldTreeBuilderImpl {

	PrintEntityFieldTreeBuilderImpl(EntityMetadata entityMetadata, EntityFieldTreeBuildOption option) {
		super(entityMetadata, option);
	}

	@Override
	protected String getKeyPrefix(Entity<?, ?> entity) {
		return entity instanceof EntryEntity ? entity.getKey() : null;
	}
}
