/*
 * Builds and serves a preview of an extended business object. A thread-local id marks the metadata
 * being previewed. While that id is set, fillLocale and changeToPreviewMetadata read the matching
 * BizObjExtMeta row and act only when its status is "1" or "2". buildTestRuntimeMeta sets the id
 * and strips non-whitelisted operations from buttons. It rekeys the form, and the entity when both
 * share an id, with a suffix, builds runtime metadata and replaces the stored rows under a derived
 * id. It then clears caches and clears the thread-local in a finally block.
 */
package kd.bos.metadata.extensible;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.data.BusinessDataReader;
import kd.bos.data.BusinessDataWriter;
import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.entity.BOSRuntime;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.RuntimeMetaType;
import kd.bos.entity.operate.OperationType;
import kd.bos.entity.operate.OperationTypeCache;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormConfig;
import kd.bos.form.FormMetadataCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.DesignMeta;
import kd.bos.metadata.dao.CacheType;
import kd.bos.metadata.dao.IMetadataNode;
import kd.bos.metadata.dao.MetaCacheUtils;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.dao.MetadataReader;
import kd.bos.metadata.entity.DesignEntityMeta;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.MainEntity;
import kd.bos.metadata.entity.RuntimeEntityMeta;
import kd.bos.metadata.entity.commonfield.DropdownItem;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.operation.Operation;
import kd.bos.metadata.exception.ErrorInfo;
import kd.bos.metadata.form.BillFormAp;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.DesignFormMeta;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.RuntimeFormMeta;
import kd.bos.metadata.form.control.ButtonAp;
import kd.bos.orm.datamanager.DataEntityCacheManager;
import kd.bos.util.CollectionUtils;

/**
 * 扩展元数据管理
 * 
 */
public class BizObjExtPreviewService {
	
	private static final Log logger = LogFactory.getLog(BizObjExtPreviewService.class);

	/**
	 * Prefix of the batch delete statement built in deleteRuntimeMeta.
	 */
	private static final String DELETE_FROM = "delete from ";

	// 构造调试环境时，元数据管理里面需要更改指定的key
	private static final String MOCK_TEST_SUFFIX = "_qkzmt";

	/** 仅支持以下操作进行预览 */
	private static final Set<String> operationWhitelist = new HashSet<>(Arrays.asList("new", "view", "refresh", "first", "previous", "next", "last", "calllist"));

	/** 当前处于测试模式的缓存 */
	public static ThreadLocal<String> testObjectCache = new ThreadLocal<>();

	/**
	 * 开始测试模式
	 */
	public static void startTestMode(String id) {
		// Sets the id for the calling thread only; each call should be paired with endTestMode, or
		// the thread keeps the preview id.
		testObjectCache.set(id);
	}

	/**
	 * 结束测试模式
	 */
	public static void endTestMode() {
		// remove() drops the entry entirely, so a pooled thread does not carry the preview id into
		// later work.
		testObjectCache.remove();
	}

	/**
	 * 填充语言级元数据
	 * 
	 * @param rootNode
	 */
	public static void fillLocale(IMetadataNode rootNode) {

		// A null node ends the recursion.
		if (rootNode == null) {
			return;
		}
		// The walk follows a single chain, one getChildNode per level, rather than a tree.
		IMetadataNode childNode = rootNode.getChildNode();

		// 如果是预览的元数据扩展
		if (childNode != null && childNode.getId().equals(testObjectCache.get())) {
			// 从扩展表上读数据
			BizObjExtMeta bizObjExtMeta = (BizObjExtMeta) BusinessDataReader.read(testObjectCache.get(), OrmUtils.getDataEntityType(BizObjExtMeta.class), false);
			// A missing extension row returns at once, so deeper nodes in the chain are not
			// visited either.
			if (bizObjExtMeta == null) {
				logger.info("扩展元数据不存在。{}", testObjectCache.get());
				return;
			}
			// 未启用状态不处理
			if (!"1".equals(bizObjExtMeta.getStatus()) && !"2".equals(bizObjExtMeta.getStatus())) {
				// This return also stops the recursion, so nodes below an inactive preview node
				// keep their locale XML.
				return;
			}

			// Only the node whose id equals the preview id gets an empty LocaleString; other nodes
			// are just walked past.
			childNode.setLoacleXml(new LocaleString(""));
		}
		// 递归子节点
		if (childNode != null) {
			
			// Recursion depth equals the chain length below the root.
			fillLocale(childNode);
			
		}
	}

	/**
	 * 如果是预览中的设计时元数据，则替换为预览版本
	 * 
	 * @param designMeta
	 */
	public static void changeToPreviewMetadata(DesignMeta designMeta) {
		// With no preview active the thread-local is null, equals(null) is false, and the method
		// returns without reading the table.
		if (designMeta == null || !designMeta.getId().equals(testObjectCache.get())) {
			return;
		}
		// 从扩展表上读数据
		BizObjExtMeta bizObjExtMeta = (BizObjExtMeta) BusinessDataReader.read(testObjectCache.get(), OrmUtils.getDataEntityType(BizObjExtMeta.class), false);
		if (bizObjExtMeta == null) {
			logger.info("扩展元数据不存在。{}", testObjectCache.get());
			return;
		}
		// 未启用状态不处理
		if (!"1".equals(bizObjExtMeta.getStatus()) && !"2".equals(bizObjExtMeta.getStatus())) {
			return;
		}
		// 扩展对象不一样, 表单和实体
		if (designMeta instanceof DesignFormMeta) {
			// A blank formdata keeps the design meta's current XML rather than clearing it.
			if (StringUtils.isNotBlank(bizObjExtMeta.getFormdata())) {
				designMeta.setDataXml(bizObjExtMeta.getFormdata());
			}
		} else if (designMeta instanceof DesignEntityMeta) {
			if (StringUtils.isNotBlank(bizObjExtMeta.getEntitydata())) {
				designMeta.setDataXml(bizObjExtMeta.getEntitydata());
			}
		} else {
			// Any design meta that is neither form nor entity is only logged and left unchanged.
			logger.info("无效的设计时元数据.{}", designMeta.getClass().getName());
		}
	}

	/**
	 * Only error-level entries abort. Warnings, which have level 1, the ErrorInfo default, pass
	 * silently, and when several errors exist only the first one's message is thrown.
	 */
	private static void throwExceptionIfExistsError(List<ErrorInfo> list){
		if (list.isEmpty()){
			return;
		}
		ErrorInfo errorInfo = null;
		for(ErrorInfo e : list){
			if(e.getLevel()==ErrorInfo.LEVEL_ERROR){
				errorInfo = e;
				break;
			}
		}

		if(errorInfo!=null) {
			throw new KDBizException(errorInfo.getError());
		}
	}

	/**
	 * 构造调试环境，覆盖运行时元数据
	 */
	public static void buildTestRuntimeMeta(String id) {

		// The finally block clears the preview id even when reading, building or saving throws.
		try {
			startTestMode(id);

			boolean isNotLayout = false; // 是否使用了新实体
			// 重新设置表单 / 实体信息
			FormMetadata formmetadata = (FormMetadata) MetadataDao.readRuntimeMeta(id, MetaCategory.Form);
			EntityMetadata entitymetdata = (EntityMetadata) MetadataDao.readRuntimeMeta(formmetadata.getEntityId(), MetaCategory.Entity);
			// True when the form and the entity share an id; only then is the entity rekeyed and
			// its runtime metadata rebuilt and saved.
			isNotLayout = formmetadata.getId().equals(entitymetdata.getId());
			// removeOperation is applied to the form, and for bill forms also to the list, mobile
			// list and mobile layouts; it ignores null layouts.
			removeOperation(formmetadata, entitymetdata.getRootEntity().getOperations());
			if (formmetadata.getRootAp() instanceof BillFormAp) {
				BillFormAp billFormAp = (BillFormAp) formmetadata.getRootAp();
				removeOperation(billFormAp.getListMeta(), entitymetdata.getRootEntity().getOperations());
				removeOperation(billFormAp.getMobListMeta(), entitymetdata.getRootEntity().getOperations());
				removeOperation(billFormAp.getMobMeta(), entitymetdata.getRootEntity().getOperations());
			}

			// 修改表单key, 绑到原实体元数据, 不新增实体元数据, 覆盖所有内容
			String key = formmetadata.getKey();
			// By default the form's own key and id are used; a non-blank master id switches both
			// to the master. For example, a master whose number is "m" yields the preview key
			// "m_qkzmt".
			String masterKey = key;
			String masterId = formmetadata.getId();
			if (!StringUtils.isBlank(formmetadata.getMasterId())) {
				masterKey = MetadataDao.getNumberById(formmetadata.getMasterId());
				masterId = formmetadata.getMasterId();
			}
			// Binds the form to the entity just read before the build, so the build uses that
			// entity's content.
			formmetadata.bindEntityMetadata(entitymetdata);
			formmetadata.setKey(masterKey + MOCK_TEST_SUFFIX);
			//如果实体一致, 则实体编码一致
			if (isNotLayout) {
				entitymetdata.setKey(masterKey + MOCK_TEST_SUFFIX);
			}
			// The millisecond timestamp gives each build its own version string, of the form
			// runtimeVersion.1.timestamp.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
			String version = String.format("%s.%s.%s", BOSRuntime.getVersion(), 1, sdf.format(new Date()));

			List<RuntimeFormMeta> runtimeFormMetas = formmetadata.buildRuntimeMetadata(version);
			// Build errors are checked before any save, so an error-level entry aborts with
			// nothing written.
			throwExceptionIfExistsError(formmetadata.getBuildErrors());
			// Replaces the first character of the master id with "A"; for example "0XYZ" becomes
			// "AXYZ". Every runtime row of this build is stored under that id.
			String newId = "A" + masterId.substring(1);
			// Rows keyed "List" of List or MobList type have every textual occurrence of the
			// original key replaced with the suffixed key.
			for (RuntimeFormMeta runtimeFormMeta : runtimeFormMetas) {
				// 修改运行时id
				runtimeFormMeta.setId(newId);
				// 列表和列表表单需要修改
				if (runtimeFormMeta.getKey().equals("List") && (runtimeFormMeta.getType() == RuntimeMetaType.List.getValue() || runtimeFormMeta.getType() == RuntimeMetaType.MobList.getValue()))
					runtimeFormMeta.setData(runtimeFormMeta.getData().replace(key, masterKey + MOCK_TEST_SUFFIX));
				// Config rows of list type are deserialized to FormConfig so the layout bill key
				// can be set to the suffixed key, then serialized back.
				if (runtimeFormMeta.getKey().equals("Config") && (runtimeFormMeta.getType() == RuntimeMetaType.List.getValue() || runtimeFormMeta.getType() == RuntimeMetaType.MobList.getValue())) {
					FormConfig data = (FormConfig) SerializationUtils.fromJsonString(runtimeFormMeta.getData(),FormConfig.class);
					data.setListOpenLayoutBill(masterKey + MOCK_TEST_SUFFIX);
					runtimeFormMeta.setData(SerializationUtils.toJsonString(data));
				}
			}
			// Existing rows for newId are deleted before the new ones are saved.
			saveRuntimeMetaToDB(newId, runtimeFormMetas.toArray(), RuntimeFormMeta.class);
			// Caches are cleared only after the save, so a reload sees the new rows.
			clearCache(formmetadata);

			if (isNotLayout) {
				// 新实体, 建元数据
				clearNewFields(entitymetdata);
				// Built after clearNewFields, so fields absent from the parent entity have an
				// empty field name in the preview build.
				List<RuntimeEntityMeta> runtimeEntityMetas = entitymetdata.buildRuntimeMetadata(version);
				throwExceptionIfExistsError(entitymetdata.getBuildErrors());
				for (RuntimeEntityMeta runtimeEntityMeta : runtimeEntityMetas) {
					// 修改运行时id
					runtimeEntityMeta.setId(newId);
				}
				// Entity rows share newId with the form rows but go to the entity runtime table.
				saveRuntimeMetaToDB(newId, runtimeEntityMetas.toArray(), RuntimeEntityMeta.class);
				clearCache(entitymetdata);
			}
		} finally {
			endTestMode();
		}

	}

	/**
	 * Collects the item keys of the parent design entity read by parentId. Each Field of the
	 * extension whose key is not in that set, other than the item whose id equals the entity id,
	 * gets an empty field name.
	 */
	private static void clearNewFields(EntityMetadata entitymetdata) {
		// 找到原实体, 保留原有字段
		EntityMetadata parentMetadata = (EntityMetadata) new MetadataReader().readMeta(entitymetdata.getParentId(), OrmUtils.getDataEntityType(DesignEntityMeta.class), true, true);
		Set<String> keys = new HashSet<>(16);
		for (EntityItem<?> item : parentMetadata.getItems()) {
			keys.add(item.getKey());
		}
		String id = entitymetdata.getId();
		// 清除字段
		for (EntityItem<?> item : entitymetdata.getItems()) {
			if (item instanceof Field) {
				if (!item.getId().equals(id)&&!keys.contains(item.getKey())) {
					((Field) item).setFieldName("");
				}
			}
		}
	}

	private static void changeOperationType(List<Operation> operationList) {
		if(CollectionUtils.isEmpty(operationList)) {
			return;
		}
		for (Operation operation: operationList) {
			OperationType operationType = OperationTypeCache.LoadSingle(operation.getOperationType());
			if (operationType != null) {
				if (StringUtils.isNotBlank(operationType.getOpServiceClass())) {
					operation.setOperationType("donothing");
				}
			}
		}
	}

	/**
	 * Gathers keys of entity operations whose type is outside the whitelist, then blanks matching
	 * operation keys on buttons and their dropdown items. For example, an operation of type "save"
	 * keyed "bar_save" is collected, so a button bound to it gets "", while one bound to a "view"
	 * operation keeps its key.
	 */
	private static void removeOperation(FormMetadata formMetadata, List<Operation> operationList) {
		if(CollectionUtils.isEmpty(operationList)) {
			return;
		}
		if (formMetadata == null) {
			return;
		}
		Set<String> entityOp = new HashSet<>(16);
		for (Operation operation: operationList) {
			if (!operationWhitelist.contains(operation.getOperationType())) {
				entityOp.add(operation.getKey());
			}
		}
		// Only ButtonAp items are inspected; other controls keep any operation binding.
		for (ControlAp<?> item : formMetadata.getItems()) {
			if(item instanceof ButtonAp) {
				String operationKey = ((ButtonAp) item).getOperationKey();
				if(entityOp.contains(operationKey)) {
					((ButtonAp) item).setOperationKey("");
				}
				List<DropdownItem> dropdownItems = ((ButtonAp) item).getDropdownItems();
				if (CollectionUtils.isNotEmpty(dropdownItems)) for (DropdownItem dropdownItem: dropdownItems) {
					operationKey = dropdownItem.getOperationKey();
					if(entityOp.contains(operationKey)) {
						dropdownItem.setOperationKey("");
					}
				}
			}
		}
	}

	/**
	 * For an entity, clears the distributed cache by key, the number entry by id and the local
	 * type cache. It also clears the data entity cache when the root table name is not blank. For
	 * a form, clears the key, "_mob" and "_filter" variants in both caches, then stores a fresh
	 * cache version.
	 */
	private static void clearCache(AbstractMetadata metadata) {
		// 清缓存, 只清当前realId的缓存
		if (metadata instanceof EntityMetadata) {
			EntityMetadata entityMetadata = (EntityMetadata) metadata;
			MetaCacheUtils.removeDistributeCache(entityMetadata.getKey());
			// 关联的number
			MetaCacheUtils.removeDistributeCache(metadata.getId(), "entitynumber", 0);
			// 缓存的类型
			EntityMetadataCache.removeDataEntityTypeLocalCache(entityMetadata.getKey());
			MainEntity rootEntity = entityMetadata.getRootEntity();
			if (StringUtils.isNotBlank(rootEntity.getTableName())) {
				DataEntityCacheManager cm = new DataEntityCacheManager(rootEntity.getTableName());
				cm.removeByDt();
			}
		} else if (metadata instanceof FormMetadata) {
			String key = ((FormMetadata) metadata).getKey();
			String mobKey = String.format("%s_mob", key);
			String filterKey = String.format("%s_filter", key);
			MetaCacheUtils.removeDistributeCache(key, mobKey, filterKey);
			// 关联的number
			MetaCacheUtils.removeDistributeCache(metadata.getId(), "formnumber", 0);
			FormMetadataCache.removeLocalCache(key);
			FormMetadataCache.removeLocalCache(mobKey);
			FormMetadataCache.removeLocalCache(filterKey);
			// 更新元数据key对应的version
			String cacheVerKey = CacheType.getCacheVersionKey(key);
			// The current time in milliseconds becomes the new cache version for the form key.
			MetaCacheUtils.putDistributeCache(key, cacheVerKey, 0, String.valueOf(new Date().getTime()));
		}
	}

	/**
	 * 移除运行时元数据
	 * 
	 * @param runtimeMetaType
	 *            运行时元数据类型
	 * @param id
	 *            元数据id
	 */
	private static void deleteRuntimeMeta(IDataEntityType runtimeMetaType, String id) {
		// Works in two steps: it reads the number, key and type of every row with this fid, then
		// batch-deletes by those triples. Any row with a matching triple is removed, whatever its
		// fid.
		List<Object[]> sqlParams = new ArrayList<>();
		DBRoute dbRoute = new DBRoute(runtimeMetaType.getDBRouteKey());
		String readSql = "select fnumber, fkey, ftype from " + runtimeMetaType.getAlias() + " where fid = ? ";
		SqlParameter idParam = new SqlParameter("FID", java.sql.Types.VARCHAR, id);

		ResultSetHandler<Boolean> action = rs -> {
			while (rs.next()) {
				String number = rs.getString(1);
				String key = rs.getString(2);
				int type = rs.getInt(3);

				SqlParameter[] params = { new SqlParameter("FNUMBER", java.sql.Types.VARCHAR, number), new SqlParameter("FKEY", java.sql.Types.VARCHAR, key),
						new SqlParameter("FTYPE", java.sql.Types.INTEGER, type) };
				sqlParams.add(params);
			}
			return true;
		};

		DB.query(dbRoute, readSql, new SqlParameter[] { idParam }, action);

		// When no rows match, no delete statement is run.
		if (!sqlParams.isEmpty()) {
			String deleteSql = DELETE_FROM + runtimeMetaType.getAlias() + " where fnumber = ? and fkey = ? and ftype = ?";
			DB.executeBatch(dbRoute, deleteSql, sqlParams);
		}
	}

	/**
	 * save runtime meta to db
	 * 
	 * @param id
	 *            metadata id
	 * @param runtimeMetas
	 *            runtimeMetas
	 * @param claz
	 *            runtime meta class
	 */
	private static void saveRuntimeMetaToDB(String id, Object[] runtimeMetas, Class<?> claz) {
		// 读取类型
		IDataEntityType runtimeMetaType = OrmUtils.getDataEntityType(claz);
		// 删除运行时元数据
		deleteRuntimeMeta(runtimeMetaType, id);
		// 保存正式运行时元数据
		BusinessDataWriter.save(runtimeMetaType, runtimeMetas);
	}
}
