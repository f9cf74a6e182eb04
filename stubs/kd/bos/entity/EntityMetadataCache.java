// Replaces the platform's cache of runtime entity types: built from the entity whose runtime rows the metadata DAO wrote.
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.serialization.DcxmlSerializer;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.domainmodel.DomainModelBinder;
import kd.bos.metadata.domainmodel.DomainModelType;
import kd.bos.metadata.entity.EntityMetadata;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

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
		type = buildDataEntityType(number);
		LOCAL.put(number, type);
		return type;
	}

	/** A new type of the entity number, built from the runtime metadata of its runtime rows' id, with its runtime row's version. */
	static MainEntityType buildDataEntityType(String number) {
		String id = MetadataDao.getRuntimeMetaId(number, MetaCategory.Entity);
		EntityMetadata entityMeta = id == null ? null : (EntityMetadata) MetadataDao.readRuntimeMeta(id, MetaCategory.Entity);
		if (entityMeta == null || entityMeta.getRootEntity() == null) {
			throw new KDException(BosErrorCode.metaNotFound, "entity " + number + " has no runtime metadata");
		}
		MainEntityType type = entityMeta.getRootEntity().buildDataEntityType();
		type.setVersion(DB.query(DBRoute.meta, "select FVERSION from t_meta_entity where FID = ? and FKEY = ?",
				new Object[] { id, number }, rs -> rs.next() ? rs.getString(1) : null));
		return type;
	}

	/**
	 * The type of an entity shipped as a file (an entity metadata XML, such as
	 * /SystemEntity/ScriptEntity.xml), read once and kept by its URL. The type is named by its root
	 * entity's key as the file writes it (such as KScript), since packages name their rows so.
	 */
	public static MainEntityType getDataEntityType(URL url) {
		if (url == null) {
			throw new KDException(BosErrorCode.metaNotFound, "entity file not found");
		}
		String key = url.toString();
		MainEntityType type = LOCAL.get(key);
		if (type != null) {
			return type;
		}
		String xml;
		try (InputStream in = url.openStream()) {
			xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new KDException(e, BosErrorCode.metaNotFound, key + ": " + e.getMessage());
		}
		DcxmlSerializer serializer = new DcxmlSerializer(
				new DomainModelBinder(DomainModelType.getDomainModelType("BaseFormModel", false)));
		EntityMetadata entityMeta = (EntityMetadata) serializer.deserializeFromString(xml, null);
		type = entityMeta.getRootEntity().buildDataEntityType();
		try {
			type.setName(DocumentHelper.parseText(xml).getRootElement().element("Items").elements().get(0)
					.elementText("Key"));
		} catch (DocumentException e) {
			throw new KDException(e, BosErrorCode.metaNotFound, key + ": " + e.getMessage());
		}
		LOCAL.put(key, type);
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
