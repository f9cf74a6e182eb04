/*
 * Saves metadata as design-time rows and then lets a model-type plug-in store the business data
 * and runtime metadata. saveMeta first turns each metadata into one base row plus one row per
 * language. It then takes a distributed lock keyed by account and by the first metadata id. Inside
 * that lock, doSaveMeta deletes and rewrites the rows in a transaction, ending with the plug-in's
 * own save. Runtime metadata, flow references and the table schema are handled after that
 * transaction block. The plug-in and serializer set by the model-type constructor are shared by
 * every method; the no-argument constructor leaves both null, and delete then creates the plug-in
 * from the stored model type.
 */
package kd.bos.metadata.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.data.BusinessDataWriter;
import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.exception.OrmException;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.dlock.DLock;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.inte.api.EnabledLang;
import kd.bos.inte.api.IInteService;
import kd.bos.kflow.api.IFlowDesignService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.AbstractDesignMeta;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.DesignMeta;
import kd.bos.metadata.DesignMetaL;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.operation.Operation;
import kd.bos.metadata.exception.ErrorInfo;
import kd.bos.metadata.form.BillFormAp;
import kd.bos.metadata.form.FormAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.rule.FormRule;
import kd.bos.metadata.kflow.enums.RuleType;
import kd.bos.metadata.kflow.rule.KFlowRule;
import kd.bos.orm.ORM;
import kd.bos.orm.datamanager.DataEntityCacheManager;
import kd.bos.orm.datasync.DtsExcludeSyncContext;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.service.ServiceFactory;
import kd.sdk.annotation.SdkPublic;

/**
 * 元数据保存
 * 
 */
@SdkPublic
public abstract class AbstractMetadataWriter {
	private static Log log = LogFactory.getLog(AbstractMetadataWriter.class);

	/**
	 * 应用分组
	 */
	private String appGroup = "defaultGroup";

	/**
	 * 动态插件接口
	 */
	protected IMetadataDaoPlugIn plugIn;
	
	/**
	 * 序列化器
	 */
	protected AbstractMetadataSerializer serializer;

	/**
	 * Tag of the separate transaction that saveFlowReference opens with TX.requiresNew for
	 * rewriting flow references.
	 */
	private static final String KFLOW_SAVE_REFERENCE = "kflow_save_reference";
	
	public String getAppGroup() {
		return appGroup;
	}

	public void setAppGroup(String appGroup) {
		this.appGroup = appGroup;
		// Only a non-blank group reaches the plug-in; a blank value is stored here while the
		// plug-in keeps its earlier group.
		if(plugIn != null && StringUtils.isNotBlank(appGroup)) {
			plugIn.setAppGroup(appGroup);
		}
	}

	/**
	 * 默认构造器
	 */
	public AbstractMetadataWriter() {}
	
	/**
	 * 构造器
	 * @param modelTypeId
	 */
	public AbstractMetadataWriter(String modelTypeId){
		// The plug-in is created before the serializer, and initMetadataSerializer runs inside
		// this constructor, so subclass field initialisers have not run yet when it is called.
		this.plugIn = MetadataServicePlugInProxy.create(modelTypeId);
		this.serializer = initMetadataSerializer(modelTypeId);
	}
	
	/**
	 * 初始化对应的元数据序列化器
	 * @return
	 */
	protected abstract AbstractMetadataSerializer initMetadataSerializer(String modelTypeId);
	
	/**
     * 重新运行时元数据
     * @param metadatas
     */
    public void rebuildRuntimeMeta(AbstractMetadata... metadatas) {
        try (DtsExcludeSyncContext context = DtsExcludeSyncContext.create()) {
        	plugIn.saveRuntimeMeta(metadatas);
        	List<ErrorInfo> buildErrors = plugIn.getBuildErrors(metadatas);
        	for(ErrorInfo errorInfo : buildErrors) {
        		// Only errors of level 2 abort, and the first one is logged and thrown; by then
        		// saveRuntimeMeta has already run for every metadata.
        		if(errorInfo.getLevel() == 2) {
        			log.info(errorInfo.getError());
        			throw new KDBizException(errorInfo.getError());
        		}
        	}   
        }
    }

	/**
	 * 保存元数据到后台数据库.
	 * @param metadatas
	 */
	protected List<AbstractDesignMeta> saveMeta(AbstractMetadata... metadatas) {
		// Plain saves are non-draft saves.
		return saveMeta(false, metadatas);
	}

	/**
	 * 保存元数据到后台数据库（可区分草稿状态）
	 *
	 * @param isDraft     是否为草稿保存
	 * @param metadatas   元数据集合
	 * @return            设计时元数据集合
	 */
	protected List<AbstractDesignMeta> saveMeta(boolean isDraft, AbstractMetadata... metadatas) {
		// The sharding check is made before the lock, and its result decides whether the sharding
		// configuration is reloaded after the save.
		boolean useSharding = ShardingUtil.isUseShardingAndCheckReady(metadatas);
		// Only the first metadata's id forms the lock key, so the array must not be empty; saves
		// of the same id in the same account run one at a time.
		String id = metadatas[0].getId();
		// Serialisation, parent reads and language lookup all happen before the lock is taken and
		// outside any transaction.
		List<AbstractDesignMeta> designDatas = convertToDesignMeta(metadatas);
		String lockKey = "__saveMeta__" + RequestContext.get().getAccountId() + "__" + id;
		try(DLock dlock = DLock.create(lockKey).fastMode()) {
			// tryLock returning false falls back to a blocking lock, so the method waits instead
			// of failing.
			if (!dlock.tryLock()) {
				// 未获得锁时，等待锁被释放后再继续
				dlock.lock();
			}
			try {
				// 保存元数据逻辑
				doSaveMeta(isDraft, designDatas, metadatas);
				// 使用分库表时，触发刷新分库表配置
				if (useSharding) {
					ShardingUtil.fireReloadShardingConfig(metadatas);
				}
			} finally {
				// Unlock sits in finally so the lock is released even when the save throws.
				dlock.unlock();
			}
		}
		// Returns the rows built before locking, base and language rows in conversion order.
		return designDatas;
	}

	/**
	 * 执行元数据保存操作的实际方法
	 *
	 * @param designDatas 设计时元数据集合
	 * @param metadatas   元数据集合
	 * @param isDraft     是否为草稿保存
	 */
	protected void doSaveMeta(boolean isDraft, List<AbstractDesignMeta> designDatas, AbstractMetadata... metadatas) {
		String errSql = null;
		try (DtsExcludeSyncContext context = DtsExcludeSyncContext.create()) {
			// The design-row deletes, inserts and the plug-in save share this one transaction.
			try (TXHandle h = TX.required()) {

				try {
					// The grouped batch path is taken only for more than two rows and when a
					// subclass enables it; one metadata with three languages gives four rows. With
					// the default hook every save goes row by row.
					if (designDatas.size() > 2 && isBatchSaveDesignMetas()) {
						// 语言类与非语言类元数据实体组装到不同的数据结构中
						Map<Class, List<DesignMetaL>> designMetaLMap = new HashMap<>(3);
						Map<Class, List<AbstractDesignMeta>> designMetaMap = new HashMap<>(3);
						for (AbstractDesignMeta dmeta : designDatas) {
							Class className = dmeta.getClass();
							if (dmeta instanceof DesignMetaL) {
								designMetaLMap.putIfAbsent(className, new ArrayList<>(3));
								designMetaLMap.get(className).add((DesignMetaL) dmeta);
							} else {
								designMetaMap.putIfAbsent(className, new ArrayList<>(3));
								designMetaMap.get(className).add(dmeta);
							}
						}

						// 先批量删除，再批量保存。
						// 语言类: 批量删除所有语言数据，
						for (Map.Entry<Class, List<DesignMetaL>> it : designMetaLMap.entrySet()) {
							IDataEntityType dt = OrmUtils.getDataEntityType(it.getKey());
							// Language rows are removed by id and locale, and then the same rows
							// are saved again.
							batchDelFormLang(dt, it.getValue());

							// 再批量保存所有语言数据
							List<AbstractDesignMeta> data = new ArrayList<>(it.getValue().size());
							data.addAll(it.getValue());
							batchSaveDesignMeta(dt, data);
						}

						// 非语言类： 批量删除再批量保存
						for (Map.Entry<Class, List<AbstractDesignMeta>> it : designMetaMap.entrySet()) {
							IDataEntityType dt = OrmUtils.getDataEntityType(it.getKey());
							// Non-language rows of one class are deleted by id as a group and then
							// saved as a group.
							batchDeleteDesignMeta(dt, it.getValue());
							batchSaveDesignMeta(dt, it.getValue());
						}

					} else {
						// 批量删
						for (AbstractDesignMeta dmeta : designDatas) {
							// Every row is deleted before any is written.
							deleteDesignMeta(dmeta);
						}

						// 批量写
						for (AbstractDesignMeta dmeta : designDatas) {
							saveDesignMeta(dmeta);
						}
					}

					// 由插件保存业务数据
					plugIn.save(metadatas);

				} catch (Throwable e) {
					// The transaction is marked for rollback; KDException and OrmException are
					// rethrown unchanged, and any other error is wrapped with the SQL error code.
					h.markRollback();
					if (e instanceof KDException) {
						throw (KDException) e;
					}
					if (e instanceof OrmException) {
						throw (OrmException) e;
					} else {
						throw new KDException(e, BosErrorCode.sQL, String.format("Error:%s. sql:%s", e.getMessage(), errSql));
					}
				}
			}

			// 保存运行时元数据
			plugIn.saveRuntimeMeta(isDraft, metadatas);
		}

		// 表单源数据保存后，依次保存表单的反引用信息
		try {
			// A KDException from the reference save is only printed, so the schema build below
			// still runs; other exceptions propagate.
			saveFlowReference(metadatas);
		} catch (KDException e) {
			// 打印异常后继续
			e.printStackTrace();
		}

		// 元数据保存后构建表结构
		plugIn.builderSchemaAfterSave();
	}

	/**
	 * Hook for subclasses to turn on the grouped batch path in doSaveMeta.
	 */
	protected boolean isBatchSaveDesignMetas() {
		return false;
	}

	/**
	 * 保存表单反引用信息
	 * @param metadatas
	 */
	protected void saveFlowReference(AbstractMetadata[] metadatas) {
		FormMetadata formMeta = null;
		// Only the first FormMetadata in the array is used; without one no reference work is done.
		for(AbstractMetadata metadata : metadatas) {
			if(metadata instanceof FormMetadata) {
				formMeta = (FormMetadata)metadata;
				break;
			}
		}
		if(formMeta == null) {
			return;
		}
		FormAp formAp = formMeta.getRootAp();
		String bizappId = formMeta.getBizappId();
		String formId = formMeta.getId();
		
		// Existing reference ids for this app and form are read before the new transaction and are
		// all deleted inside it before the references are rebuilt.
		Set<Long> ids = this.queryReference(bizappId,formId);
		IFlowDesignService flowService = ServiceFactory.getService(IFlowDesignService.class);
		// A new transaction, so reference changes commit or roll back on their own.
		try (TXHandle h = TX.requiresNew(KFLOW_SAVE_REFERENCE)) {
			try {
				List<Map<String,Object>> refList = new ArrayList<>(10);
				//删除
				flowService.deleteReference(ids.toArray(new Object[ids.size()]));
				
				List<KFlowRule> kFlowRules = new ArrayList<>(10);
				List<FormRule> formRules = formAp.getRules();
				for(FormRule rule : formRules) {
					// Only rules whose type equals the KFlowRule enum name are converted, and each
					// is marked with the scene "rule".
					if(RuleType.KFlowRule.name().equals(rule.getRuleType())) {
						kFlowRules.add(rule.convertToKFlowRule());
					}
				}
				if(!CollectionUtils.isEmpty(kFlowRules)) {
					for(KFlowRule flow:kFlowRules) {
						Map<String,Object> refMap = new HashMap<>(1);
						flow.setScene("rule");
						refMap.put("flowRule", flow);
						refList.add(refMap);
					}
				}
				//如果表单有移动端设计，则获取移动端业务规则
				if(formAp instanceof BillFormAp && 
						((BillFormAp)formAp).getMobMeta() != null && 
						((BillFormAp)formAp).getMobMeta().getRootAp() != null) {
					List<KFlowRule> mobileKFlowRules = new ArrayList<>(10);
					List<FormRule> mobileFormRules = ((BillFormAp)formAp).getMobMeta().getRootAp().getRules();
					for(FormRule mFormRule : mobileFormRules) {
						if(RuleType.KFlowRule.name().equals(mFormRule.getRuleType())) {
							mobileKFlowRules.add(mFormRule.convertToKFlowRule());
						}
					}
					
					if(!CollectionUtils.isEmpty(mobileKFlowRules)) {
						for(KFlowRule flow : mobileKFlowRules) {
							Map<String,Object> refMap = new HashMap<>(1);
							flow.setScene("rule");
							refMap.put("flowRule", flow);
							refList.add(refMap);
						}
					}
				}
				//构造操作
				EntityMetadata entityMetadata = formMeta.getEntityMetadata();
				if(entityMetadata != null && entityMetadata.getRootEntity() != null &&
						!CollectionUtils.isEmpty(entityMetadata.getRootEntity().getOperations())) {
					List<Operation> ops = entityMetadata.getRootEntity().getOperations();
					for(Operation op : ops) {
						// Operations of type "kflow", in any case, add an "operate" reference with
						// trigger time 0, but only when both the flowId and refId parameters are
						// strings.
						if("kflow".equalsIgnoreCase(op.getOperationType())) {
							Map<String, Object> opParam = op.getParameter().createEntityOperateParameter(entityMetadata);
							if(opParam.get("flowId") instanceof String && opParam.get("refId") instanceof String) {
								String flowId = (String)opParam.get("flowId");
								String refId = (String)opParam.get("refId");
								KFlowRule flowRule = new KFlowRule();
								flowRule.setKFId(flowId);
								flowRule.setRefId(refId);
								flowRule.setBizAppId(bizappId);
								flowRule.setObjectId(formId);
								flowRule.setScene("operate");
								flowRule.setTriggerTime(0);
								Map<String,Object> refMap = new HashMap<>(1);
								refMap.put("flowRule", flowRule);
								refList.add(refMap);
							}
						}
					}
				}
				//保存
				flowService.batchCreateReference(refList);
			}catch (Throwable e) {
				h.markRollback();;
				if (e instanceof KDException) {
					throw (KDException) e;
				}
				if (e instanceof OrmException) {
					throw (OrmException) e;
				} else {
					throw new KDException(e, BosErrorCode.sQL, String.format("Error:%s", e.getMessage()));
				}
			}
		}
	}

	/**
	 * 查询反引用信息
	 * @param bizappId
	 * @param formId
	 * @return
	 */
	private Set<Long> queryReference(String bizappId, String formId) {
		// Collects ids from kf_reference whose appid and resourceid match; duplicates collapse in
		// the set.
		Set<Long> ids = new HashSet<>(10);
		
		QFilter q1 = new QFilter("appid","=",bizappId);
		QFilter q2 = new QFilter("resourceid","=",formId);
		ORM orm = ORM.create();
		
		DynamicObjectCollection cols = orm.query("kf_reference", "id", new QFilter[] {q1,q2});
		
		for(int i = 0; i < cols.size(); i++) {
			DynamicObject obj = (DynamicObject)cols.get(i);
			Long id = obj.getLong("id");
			ids.add(id);
		}		
		return ids;
	}

	/**
	 * 把元数据转换为设计时元数据.
	 * @param metadatas
	 * @return
	 */
	public List<AbstractDesignMeta> convertToDesignMeta(AbstractMetadata... metadatas) {
		// For each metadata this adds one base row and then one language row per language, so two
		// metadata with three languages give eight rows.
		List<AbstractDesignMeta> dms = new ArrayList<>(10);
		
		for (AbstractMetadata metadata : metadatas) {
			AbstractMetadata baseMetadata = null;
			// The parent is read only when a parent id is set, and the XML is then stored as a
			// difference from it.
			if(StringUtils.isNotBlank(metadata.getParentId())) {
				// 读取父元数据
				baseMetadata = readBaseMetadata(metadata);
				
				// For dev type "2" entities, the root entity takes the parent's database route
				// key.
				if("2".equals(metadata.getDevType()) 
						&& metadata instanceof EntityMetadata) {
					String dbRoute = ((EntityMetadata)baseMetadata).getDBRouteKey();
					((EntityMetadata)metadata).getRootEntity().setdbRoute(dbRoute);
				}
			}
			// 清除根节点下子元素的父id
			plugIn.clearRootChildenParentId(metadata);
			if(baseMetadata != null) 	 plugIn.clearRootChildenParentId(baseMetadata);
			// 序列化
			serializer.getBinder().setLCId("zh_CN"); // 基础xml按简体中文生成
			String formXml = serializer.buildDiffXml(metadata,baseMetadata, false);
			DesignMeta designMeta = metadata.convertToDesignMeta(formXml);
			dms.add(designMeta);
			
			plugIn.setDesignMeta(metadata, designMeta);
			
			// 多语言存储
			AbstractMetadata formLangBase = (AbstractMetadata)serializer.deserializeFromXml(formXml, baseMetadata);
			plugIn.clearRootChildenParentId(formLangBase);
			// 支持的语言
			IInteService inteService = ServiceFactory.getService(IInteService.class);
			// Enabled languages are fetched again for each metadata, and entries with blank
			// numbers are skipped.
			List<EnabledLang> languages = inteService.getEnabledLang();
			List<String> supportLanguages = new ArrayList<>();
			if (null != languages && !languages.isEmpty()) {
				for (EnabledLang lang : languages) {
					if(StringUtils.isNotBlank(lang.getNumber())) {
						supportLanguages.add(lang.getNumber());
					}
				}
			}
			// 支持的语言为空，默认为简体，繁体，英文
			if(null == supportLanguages || supportLanguages.isEmpty()) {
				// Without any enabled language, zh_CN, zh_TW and en_US are used.
				supportLanguages  = Arrays.asList(new String[] {"zh_CN", "zh_TW", "en_US"});
			}

			for (String language : supportLanguages) {
				// The binder is left on the last language after the loop and is reset to zh_CN for
				// the next metadata.
				serializer.getBinder().setLCId(language);
				String formLangXml = serializer.buildDiffXml(metadata,formLangBase,true);
				dms.add(metadata.convertToDesignMetaL(language, formLangXml));
			}
		}
		return dms;
	}
	
	/**
	 * 获取设计时元数据对象对应的元数据类型
	 * @param dmeta
	 * @return
	 */
	protected IDataEntityType getDataEntityType(AbstractDesignMeta dmeta) {
		// The entity type is taken from the row's runtime class.
		return OrmUtils.getDataEntityType(dmeta.getClass());
	}
	
	/**
	 * 读取元数据对应的父元数据
	 * @param metadata
	 * @return
	 */
	protected abstract AbstractMetadata readBaseMetadata(AbstractMetadata metadata);
	
	/**
	 * 删除metadataId对应的元数据
	 * @param id 元数据id
	 * @param designMetaType 设计时元数据
	 * @param designMetaType_Lang 设计时元数据-语言
	 * @return Map:key包含"success"和"message"，前者是成功或失败标识，后者是业务提示信息
	 */
	public Map<String, Object> delete(String id,IDataEntityType designMetaType,IDataEntityType designMetaType_Lang) {
		Map<String, Object> result = new HashMap<String, Object>();
		// 检测是否是被继承或扩展的业务对象，被继承或扩展的不允许删除
		if (isInheritPathForm(id, designMetaType)) {
			result.put("success", false);
			result.put("message", ResManager.loadKDString("当前业务对象已被扩展或继承，请先删除其扩展或继承！", "AbstractMetadataWriter_0", "bos-metadata"));
			return result;
		}
		try (DtsExcludeSyncContext ctx = DtsExcludeSyncContext.create()) {
			try (TXHandle h = TX.required()) {
				try {
					// The model type is read from the design table, and an id with no row gives an
					// empty string.
					String modelType = readModelType(id, designMetaType);
					// A writer built without a model type gets its plug-in here from the stored
					// model type.
					if(plugIn == null) {
						plugIn = MetadataServicePlugInProxy.create(modelType);
					}
					
					plugIn.delete(id);
					//对打印表单的特殊处理
					if (modelType.equalsIgnoreCase("PrintModel")) {
						//删除打印特有表数据
						PrintMetadataWriter.delete(id);
					}
					//删除元数据
					BusinessDataWriter.delete(designMetaType,new Object[] { id });
					// Base and language tables are both deleted by the same id.
					BusinessDataWriter.delete(designMetaType_Lang, new Object[] { id });
					result.put("success", true);
					result.put("message", ResManager.loadKDString("删除成功！", "AbstractMetadataWriter_1", "bos-metadata"));

				} catch (Throwable e) {
					// Any failure rolls back and is rethrown wrapped, so a failed delete throws
					// rather than returning success false.
					h.markRollback();
					String msg = String.format("error:%s", e.getMessage());
					throw new KDException(e, BosErrorCode.sQL, msg);
				}
			}
		}
		return result;
	}
	
	/**
	 * 保存元数据
	 * 
	 * @param dmeta 设计时元数据
	 */
	public void saveDesignMeta(AbstractDesignMeta dmeta) {
		IDataEntityType metadataType = getDataEntityType(dmeta);
		// A single row is saved through the entity type of its own class.
		BusinessDataWriter.save(metadataType, new Object[] { dmeta });
	}

	/**
	 * 批量保存元数据
	 *
	 * @param metadataType
	 * @param metas
	 */
	protected void batchSaveDesignMeta(IDataEntityType metadataType, List<AbstractDesignMeta> metas) {
		// All rows must belong to the given entity type.
		BusinessDataWriter.save(metadataType, metas.toArray(new Object[metas.size()]));
	}

	/**
	 * 删除元数据.
	 * @param dmeta
	 */
	public void deleteDesignMeta(AbstractDesignMeta dmeta) {
		// 语言元数据单独存储，在此区分处理
		if (dmeta instanceof DesignMetaL) {
			// A language row is deleted only for its own locale; other rows are deleted by id
			// alone.
			delFormLang((DesignMetaL) dmeta);
		}else {
			IDataEntityType metadataType = getDataEntityType(dmeta);
			batchDeleteDesignMeta(metadataType,  Collections.singletonList(dmeta));
		}
	}

	/**
	 * 批量删除元数据
	 *
	 * @param metadataType
	 * @param metas
	 */
	protected void batchDeleteDesignMeta(IDataEntityType metadataType, List<AbstractDesignMeta> metas) {
		// A null or empty list does nothing.
		if(metas == null || metas.isEmpty()) {
			return;
		}

		List<Object> ids = metas.stream()
				.filter(t -> !(t instanceof DesignMetaL))
				.map(AbstractDesignMeta::getId)
				.collect(Collectors.toList());

		// Language rows are rejected because they must be deleted by id and locale through
		// batchDelFormLang.
		if(ids.size() != metas.size()) {
			throw new RuntimeException("invalid param,found DesignMetaL in metas");
		}
		BusinessDataWriter.delete(metadataType, ids.toArray(), false);
		DataEntityCacheManager cacheManager = new DataEntityCacheManager(metadataType);
		// After the delete, the cache for the whole entity type is cleared, not just the deleted
		// ids.
		cacheManager.removeByDt();
	}

	/**
	 * 删除表单元数据语言信息
	 *
	 * @param metaL
	 */
	private void delFormLang(DesignMetaL metaL){
		IDataEntityType metadataType = getDataEntityType(metaL);
		batchDelFormLang(metadataType, Collections.singletonList(metaL));
	}

	/**
	 * 删除表单元数据语言信息
	 * @param metaL
	 */
	@Deprecated
	public static void delFormMetadataLang(DesignMetaL metaL){
		// Does the same as delFormLang, with the entity type taken straight from the row's class.
		IDataEntityType metadataType = OrmUtils.getDataEntityType(metaL.getClass());
		batchDelFormLang(metadataType, Collections.singletonList(metaL));
	}

	/**
	 * 是否忽略XML解析时的隐藏字符
	 */
	public boolean isIgnoreTrimText() {
		// Gives false when no serializer is set.
		return serializer!=null?serializer.isIgnoreTrimText():false;
	}

	/**
	 * 设置为忽略XML解析时的隐藏字符
	 */
	public void setIgnoreTrimText(boolean ignoreTrimText) {
		// Does nothing when no serializer is set.
		if(serializer!=null) {
			serializer.setIgnoreTrimText(ignoreTrimText);
		}
	}

	/**
	 * 批量删除表单元数据语言信息
	 *
	 * @param metadataType
	 * @param metaLList
	 */
	private static void batchDelFormLang(IDataEntityType metadataType, List<DesignMetaL> metaLList) {
		// The table is the entity type's alias, and one statement runs in a batch with one id and
		// locale pair per row.
		String delSql = String.format("delete from %s where fid = ? and FLOCALEID=? ", metadataType.getAlias());
		List<Object[]> paramList = new ArrayList<>(metaLList.size());

		for (DesignMetaL metaL : metaLList) {
			// sql 参数
			SqlParameter[] params = new SqlParameter[2];
			// When the primary key is BIGINT the id is parsed with Long.valueOf, so ids must then
			// be numeric; otherwise it is bound as text.
			if (metadataType.getPrimaryKey() != null
					&& metadataType.getPrimaryKey().getDbType() == Types.BIGINT) {
				params[0] = new SqlParameter(":FID", Types.BIGINT, Long.valueOf(metaL.getId()));
			} else {
				params[0] = new SqlParameter(":FID", Types.VARCHAR, metaL.getId());
			}
			params[1] = new SqlParameter(":FLOCALEID", Types.VARCHAR, metaL.getLocaleId());
			paramList.add(params);
		}

		// The batch runs on the type's own route, or on the metadata route when the type has none.
		DB.executeBatch(getDbRoute(metadataType), delSql, paramList);
	}

	protected String readModelType(String formId, IDataEntityType type) {
		// Only the first matching row is read, and null or blank results become an empty string.
		String sql = String.format("select FModelType from %s where FID = ? ", type.getAlias());
		// sql参数
		SqlParameter[] params = new SqlParameter[1];
		params[0] = new SqlParameter(":FID", Types.VARCHAR, formId);
		// sql结果集处理函数
		ResultSetHandler<String> handler = new ResultSetHandler<String>() {
			@Override
			public String handle(java.sql.ResultSet rs) throws Exception {
				String sRet = null;
				try {
					if (rs.next()) {
						sRet = rs.getString("FModelType");
					}

				} catch (SQLException e) {
					throw new KDException(e, BosErrorCode.sQL, String.format("Error:%s", e.getMessage()));
				}
				return sRet;
			}
		};
		// 执行sql查询操作
		String modelType = DB.query(getDbRoute(type), sql, params, handler);
		if (StringUtils.isBlank(modelType)) {
			modelType = "";
		}
		return modelType;
	}
	
	protected boolean isPrintTemplate(String id, IDataEntityType type) {
		// 拼接sql字符串
		String sql = String.format("select t.FID from %s t where fid = ? and t.FMODELTYPE = ? ", type.getAlias());
		// sql参数
		SqlParameter[] params = new SqlParameter[2];
		params[0] = new SqlParameter(":FENTITYID", Types.VARCHAR, id);
		params[1] = new SqlParameter(":FMODELTYPE", Types.VARCHAR, "PrintModel");
		// True when a row exists with this id and the PrintModel model type.
		boolean flag = !isNullRow(sql , params);
		return flag;
	}
	
	protected boolean isInheritPathForm(String id,IDataEntityType type) {
		// 拼接sql字符串
		String sql = String.format("select FINHERITPATH from %s where FINHERITPATH like ?", type.getAlias());
		// sql参数
		SqlParameter[] params = new SqlParameter[1];
		// Wrapping the id in % matches it anywhere in the path, so any path containing it as a
		// substring counts.
		params[0] = new SqlParameter(":FINHERITPATH", Types.VARCHAR, "%"+id+"%");
		return !isNullRow(sql ,params);
	}
	
	/**
	 * Gives true when the query returns no rows and false as soon as one row exists.
	 */
	protected boolean isNullRow(String sql,SqlParameter[] params) {
		// sql结果集处理函数
		ResultSetHandler<Boolean> handler = new ResultSetHandler<Boolean>() {

			@Override
			public Boolean handle(ResultSet rs) throws Exception {
				Boolean sRet = true;
				try {
					if (rs.next()) {
						sRet = false;
					}
				} catch (SQLException e) {
					throw new KDException(e, BosErrorCode.sQL, String.format("Error:%s", e.getMessage()));
				}
				return sRet;
			}
		};
		
		// 执行sql查询操作
		Boolean isNull = DB.query(DBRoute.meta, sql, params, handler);
		return isNull;
	}

	private static DBRoute getDbRoute(IDataEntityType metaType){
		String dbRouteKey = metaType.getDBRouteKey();
		// A blank route key falls back to the metadata route.
		return StringUtils.isBlank(dbRouteKey) ? DBRoute.meta : DBRoute.of(dbRouteKey);
	}
}
