// Replaces the platform's cache of runtime entity types: built from the entity whose runtime rows the metadata DAO wrote.
package kd.bos.entity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.EntityMetadata;

public class EntityMetadataCache {
	private static final Map<String, MainEntityType> LOCAL = new ConcurrentHashMap<>();

	private EntityMetadataCache() {
	}

	/**
	 * The type of the entity number: only an entity whose runtime rows were written is known. Its
	 * type is built once from the runtime metadata of those rows' id and kept until removed.
	 */
	public static MainEntityType getDataEntityType(String number) {
		MainEntityType type = LOCAL.get(number);
		if (type != null) {
			return type;
		}
		String id = MetadataDao.getRuntimeMetaId(number, MetaCategory.Entity);
		EntityMetadata entityMeta = id == null ? null : (EntityMetadata) MetadataDao.readRuntimeMeta(id, MetaCategory.Entity);
		if (entityMeta == null || entityMeta.getRootEntity() == null) {
			throw new KDException(BosErrorCode.metaNotFound, "entity " + number + " has no runtime metadata");
		}
		type = entityMeta.getRootEntity().buildDataEntityType();
		LOCAL.put(number, type);
		return type;
	}

	/**
	 * The entity's whole type, which holds each of the properties asked for.
	 */
	public static MainEntityType getSubDataEntityType(String number, List<String> properties) {
		return getDataEntityType(number);
	}

	public static void removeDataEntityTypeLocalCache(String number) {
		LOCAL.remove(number);
	}
}
