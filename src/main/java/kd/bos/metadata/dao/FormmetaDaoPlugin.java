package kd.bos.metadata.dao;

import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.data.BusinessDataWriter;
import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.database.DbMetadataTable;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.db.SqlObject;
import kd.bos.entity.BOSRuntime;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ObjectTypeRef;
import kd.bos.entity.property.BasedataProp;
import kd.bos.form.FormMetadataCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.entity.BaseEntity;
import kd.bos.metadata.entity.Entity;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.JsonSubEntryEntity;
import kd.bos.metadata.entity.RuntimeEntityMeta;
import kd.bos.metadata.exception.ErrorInfo;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.RuntimeFormMeta;

/**
 * 表单、实体元数据DAO插件
 * <p>
 * After the design rows are written it rebuilds the runtime rows of every saved form and entity
 * from the merged runtime metadata (the master with all its extensions), clears their caches, and
 * once the save is over creates or alters the entity tables.
 */
public class FormmetaDaoPlugin implements IMetadataDaoPlugIn {

	private static final Log log = LogFactory.getLog(FormmetaDaoPlugin.class);

	/**
	 * 本次构建运行时元数据的错误
	 */
	private final List<ErrorInfo> buildErrors = new ArrayList<>();

	/**
	 * 待建表的实体元数据，保存完成后处理
	 */
	private final List<EntityMetadata> schemaEntities = new ArrayList<>();

	@Override
	public void saveRuntimeMeta(AbstractMetadata[] metas) {
		saveRuntimeMeta(false, metas);
	}

	/**
	 * A draft save keeps the current runtime rows: only the design rows change.
	 */
	@Override
	public void saveRuntimeMeta(boolean isDraft, AbstractMetadata[] metas) {
		// State from the previous save is dropped on every call, drafts included, so
		// getBuildErrors and builderSchemaAfterSave see only this save.
		buildErrors.clear();
		schemaEntities.clear();
		if (isDraft) {
			return;
		}
		// An extension (dev type 2) changes the runtime of its master, so the master is rebuilt.
		Map<String, MetaCategory> runtimeIds = new LinkedHashMap<>();
		for (AbstractMetadata meta : metas) {
			String runtimeId = meta.getId();
			// An extension with a blank master id is rebuilt under its own id.
			if ("2".equals(meta.getDevType()) && StringUtils.isNotBlank(meta.getMasterId())) {
				runtimeId = meta.getMasterId();
			}
			// A form always takes the id, even over an entity put earlier. An entity only claims
			// an id that no form holds, so a form and an entity sharing an id are rebuilt once, as
			// a form.
			if (meta instanceof FormMetadata) {
				runtimeIds.put(runtimeId, MetaCategory.Form);
			} else if (meta instanceof EntityMetadata && !runtimeIds.containsKey(runtimeId)) {
				runtimeIds.put(runtimeId, MetaCategory.Entity);
			}
		}
		// Every id rebuilt in this save gets the same version: the runtime version, then ".1.",
		// then the time as yyyy-MM-dd HH:mm:ss:SSS.
		String version = String.format("%s.%s.%s", BOSRuntime.getVersion(), 1,
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()));
		for (Map.Entry<String, MetaCategory> item : runtimeIds.entrySet()) {
			rebuildRuntimeMeta(item.getKey(), item.getValue(), version);
		}
	}

	/**
	 * Builds and writes the runtime rows of one id. A form writes its own rows, and the entity's too
	 * when it is the entity form (form id equals entity id); a layout writes only its form rows.
	 * Nothing is written for a build that reports an error of level 2.
	 */
	private void rebuildRuntimeMeta(String id, MetaCategory category, String version) {
		FormMetadata formMeta = null;
		String entityId = id;
		if (category == MetaCategory.Form) {
			formMeta = (FormMetadata) MetadataDao.readRuntimeMeta(id, MetaCategory.Form);
			// A form that cannot be read writes nothing, not even its entity.
			if (formMeta == null) {
				return;
			}
			// A form without an entity id leaves entityMeta null, so only form rows are written.
			entityId = formMeta.getEntityId();
		}
		EntityMetadata entityMeta = null;
		if (StringUtils.isNotBlank(entityId)) {
			entityMeta = (EntityMetadata) MetadataDao.readRuntimeMeta(entityId, MetaCategory.Entity);
		}
		if (formMeta != null && entityMeta != null) {
			// The entity is bound before buildRuntimeMetadata is called on the form.
			formMeta.bindEntityMetadata(entityMeta);
		}
		// For an entity id this is true whenever the entity was read. For a form it is true only
		// when the form is the entity's own form, so a layout never rewrites entity rows.
		boolean writeEntity = entityMeta != null && StringUtils.equals(id, entityMeta.getId());

		List<RuntimeFormMeta> formRuntimes = null;
		if (formMeta != null) {
			formRuntimes = formMeta.buildRuntimeMetadata(version);
			addBuildErrors(formMeta.getBuildErrors());
		}
		List<RuntimeEntityMeta> entityRuntimes = null;
		if (writeEntity) {
			entityRuntimes = entityMeta.buildRuntimeMetadata(version);
			addBuildErrors(entityMeta.getBuildErrors());
		}
		// Both builds run and report their errors before this check, so getBuildErrors shows all
		// of them even when nothing is written.
		if (hasError(formMeta) || (writeEntity && hasError(entityMeta))) {
			return;
		}
		if (formRuntimes != null) {
			saveRuntimeRows(RuntimeFormMeta.class, id, formRuntimes.toArray());
		}
		if (entityRuntimes != null) {
			// Here id equals the entity id, so the rows are keyed by the entity.
			saveRuntimeRows(RuntimeEntityMeta.class, id, entityRuntimes.toArray());
			saveObjectTypeRefs(entityMeta);
			clearEntityCache(entityMeta);
			// Tables are built only in builderSchemaAfterSave, after the whole save.
			schemaEntities.add(entityMeta);
		}
		// after the entity's caches (same number) are cleared, so the form's cache version stays
		if (formRuntimes != null) {
			clearFormCache(formMeta);
		}
	}

	private void addBuildErrors(List<ErrorInfo> errors) {
		for (ErrorInfo error : errors) {
			// This relies on ErrorInfo equality to keep one copy of an error reported by both
			// builds.
			if (!buildErrors.contains(error)) {
				buildErrors.add(error);
			}
		}
	}

	private static boolean hasError(AbstractMetadata meta) {
		if (meta == null) {
			return false;
		}
		for (ErrorInfo error : meta.getBuildErrors()) {
			// Null entries are skipped, and errors of any other level never block the write.
			if (error != null && error.getLevel() == ErrorInfo.LEVEL_ERROR) {
				return true;
			}
		}
		return false;
	}

	/** The old rows of the id are deleted first, so a rebuild replaces them all. */
	private static void saveRuntimeRows(Class<?> runtimeClass, String id, Object[] rows) {
		IDataEntityType runtimeType = OrmUtils.getDataEntityType(runtimeClass);
		deleteRuntimeRows(runtimeType, id);
		BusinessDataWriter.save(runtimeType, rows);
	}

	/**
	 * The entity's references to other entities, one row a base data field (the referenced entity's
	 * number and the field's column), replacing the rows the entity had. Deleting an entity that
	 * still has such a row is refused.
	 */
	private static void saveObjectTypeRefs(EntityMetadata entityMeta) {
		MainEntityType type = entityMeta.getRootEntity().buildDataEntityType();
		IDataEntityType refType = OrmUtils.getDataEntityType(ObjectTypeRef.class);
		// Rows are keyed by the entity number (the type name), and the old rows go even when no
		// new ones follow.
		DB.execute(DBRoute.meta, String.format("delete from %s where FObjectTypeId = ?", refType.getAlias()),
				new Object[] { type.getName() });
		List<Object[]> params = new ArrayList<>();
		for (IDataEntityProperty field : type.getAllFields().values()) {
			// Only base data fields with a referenced entity id give a row.
			if (field instanceof BasedataProp && StringUtils.isNotBlank(((BasedataProp) field).getBaseEntityId())) {
				params.add(new Object[] { type.getName(), ((BasedataProp) field).getBaseEntityId(), field.getAlias() });
			}
		}
		if (!params.isEmpty()) {
			DB.executeBatch(DBRoute.meta, String.format(
					"insert into %s (FObjectTypeId, FRefObjectTypeId, FFieldName) values (?, ?, ?)", refType.getAlias()),
					params);
		}
	}

	private static void deleteRuntimeRows(IDataEntityType runtimeType, String id) {
		String sql = String.format("delete from %s where FID = ? ", runtimeType.getAlias());
		SqlParameter[] params = new SqlParameter[] { new SqlParameter(":FID", Types.VARCHAR, id) };
		DB.execute(getDbRoute(runtimeType), sql, params);
	}

	/**
	 * The form's own caches, its mobile and filter variants, and its id-to-number entry; the cache
	 * version is moved on so other nodes reload.
	 */
	private static void clearFormCache(FormMetadata formMeta) {
		String key = formMeta.getKey();
		// A blank key skips all cache clearing, including the version bump.
		if (StringUtils.isBlank(key)) {
			return;
		}
		String mobKey = String.format("%s_mob", key);
		String filterKey = String.format("%s_filter", key);
		MetaCacheUtils.removeDistributeCache(key, mobKey, filterKey);
		MetaCacheUtils.removeDistributeCache(formMeta.getId(), "formnumber", CacheType.Relation.getValue());
		FormMetadataCache.removeLocalCache(key);
		FormMetadataCache.removeLocalCache(mobKey);
		FormMetadataCache.removeLocalCache(filterKey);
		// For key "bd_material" this writes "bd_material_ver" in the Relation cache, holding the
		// current time in milliseconds.
		MetaCacheUtils.putDistributeCache(key, CacheType.getCacheVersionKey(key), CacheType.Relation.getValue(),
				String.valueOf(new Date().getTime()));
	}

	private static void clearEntityCache(EntityMetadata entityMeta) {
		String key = entityMeta.getKey();
		if (StringUtils.isBlank(key)) {
			return;
		}
		MetaCacheUtils.removeDistributeCache(key);
		MetaCacheUtils.removeDistributeCache(entityMeta.getId(), "entitynumber", CacheType.Relation.getValue());
		EntityMetadataCache.removeDataEntityTypeLocalCache(key);
	}

	@Override
	public List<ErrorInfo> getBuildErrors(AbstractMetadata[] entityMetas) {
		// This is a copy, so callers cannot change the plugin's list. Errors of the given metas
		// are added once each.
		List<ErrorInfo> errors = new ArrayList<>(buildErrors);
		for (AbstractMetadata meta : entityMetas) {
			for (ErrorInfo error : meta.getBuildErrors()) {
				if (!errors.contains(error)) {
					errors.add(error);
				}
			}
		}
		return errors;
	}

	/**
	 * Removes the runtime rows of the form and of its entity, and their caches.
	 */
	@Override
	public void delete(String metaId) {
		// The numbers are read before the id-to-number entries are removed below, while the cache
		// may still hold them.
		String formNumber = MetadataDao.getNumberById(metaId);
		String entityNumber = MetadataDao.getEntityNumberById(metaId);
		deleteRuntimeRows(OrmUtils.getDataEntityType(RuntimeFormMeta.class), metaId);
		deleteRuntimeRows(OrmUtils.getDataEntityType(RuntimeEntityMeta.class), metaId);
		if (StringUtils.isNotBlank(formNumber)) {
			MetaCacheUtils.removeDistributeCache(formNumber);
			FormMetadataCache.removeLocalCache(formNumber);
		}
		if (StringUtils.isNotBlank(entityNumber)) {
			MetaCacheUtils.removeDistributeCache(entityNumber);
			EntityMetadataCache.removeDataEntityTypeLocalCache(entityNumber);
		}
		MetaCacheUtils.removeDistributeCache(metaId, "formnumber", CacheType.Relation.getValue());
		MetaCacheUtils.removeDistributeCache(metaId, "entitynumber", CacheType.Relation.getValue());
	}

	/**
	 * Creates the tables of the entities whose runtime was written, or adds their missing columns;
	 * a basedata entity also gets its bitmap and use-registration tables. A failing table is logged
	 * and the others still go on.
	 */
	@Override
	public void builderSchemaAfterSave() {
		// The list is copied and cleared before building, so each entity is built once even if a
		// build throws.
		List<EntityMetadata> entities = new ArrayList<>(schemaEntities);
		schemaEntities.clear();
		for (EntityMetadata entityMeta : entities) {
			buildSchema(entityMeta);
		}
	}

	protected void buildSchema(EntityMetadata entityMeta) {
		String dbRouteKey = entityMeta.getDBRouteKey();
		IAlterTableUtil alterTableUtil = new AlterTableUtil();
		for (EntityItem<?> item : entityMeta.getItems()) {
			// Items that are not entities, or that have no table name, get no table.
			if (!(item instanceof Entity) || StringUtils.isBlank(((Entity<?, ?>) item).getTableName())) {
				continue;
			}
			Entity<?, ?> entity = (Entity<?, ?>) item;
			List<SqlObject> sqls = new ArrayList<>();
			try {
				DbMetadataTable dbTable = AlterTableUtil.getTableSchema(dbRouteKey,
						entity.getTableName(), false);
				// No schema for the table means it is created; otherwise only alter statements are
				// generated.
				if (dbTable == null) {
					alterTableUtil.genCreateTableSql(entityMeta, entity, dbRouteKey, sqls, true, dbRouteKey);
				} else {
					alterTableUtil.genAlterTableSql(entityMeta, entity, dbTable, dbRouteKey, sqls, false, false,
							new ArrayList<String>());
				}
				DBRoute route = DBRoute.of(dbRouteKey);
				// Statements run in generated order on the entity's route. A failing one skips the
				// rest of this table only.
				for (SqlObject sql : sqls) {
					DB.execute(route, sql.getSql(), sql.getParams());
				}
			} catch (Exception e) {
				log.error(String.format("build table %s of %s failed", entity.getTableName(), entityMeta.getKey()), e);
			}
		}
		// This runs after every table of the entity has been handled.
		for (EntityItem<?> item : entityMeta.getItems()) {
			if (item instanceof JsonSubEntryEntity) {
				((JsonSubEntryEntity) item).genAddSubEntryField(entityMeta);
			}
		}
		// Bitmap and use-registration tables are made only when the root entity is a BaseEntity.
		if (entityMeta.getRootEntity() instanceof BaseEntity) {
			new CreateBDBitMapTable().create(entityMeta);
			new CreateBDUseRegTable().create(entityMeta);
		}
	}

	/**
	 * The extensions whose form or entity design row is disabled (FENABLED = '0').
	 */
	@Override
	public HashSet<String> loadDisableExtend(HashSet<String> extObjectIds) {
		SqlBuilder sql = new SqlBuilder();
		// Both halves filter on the same ids and bind "0" as a parameter. The union drops an id
		// found in both tables.
		sql.append("select FID from T_META_FORMDESIGN where FENABLED = ? and ", "0").appendIn("FID", extObjectIds.toArray())
				.append(" union select FID from T_META_ENTITYDESIGN where FENABLED = ? and ", "0")
				.appendIn("FID", extObjectIds.toArray());
		return DB.query(DBRoute.meta, sql, rs -> {
			HashSet<String> ids = new HashSet<>();
			while (rs.next()) {
				ids.add(rs.getString("FID"));
			}
			return ids;
		});
	}

	private static DBRoute getDbRoute(IDataEntityType metaType) {
		String dbRouteKey = metaType.getDBRouteKey();
		// A blank route key means the meta database.
		return StringUtils.isBlank(dbRouteKey) ? DBRoute.meta : DBRoute.of(dbRouteKey);
	}
}
