/*
 * Saves and deletes form metadata in the meta database, on top of AbstractMetadataWriter. save
 * first lets the facade intercept the call, then persists the design data through saveMeta and
 * builds a result map from the plug-in's build errors and the form's modifier data.
 * delFormMetadata refuses the delete and returns a failure map when the form is extended or
 * inherited, is referenced by another form's reference field, or is a main entity form with
 * sharding configured. Otherwise it removes entity records (only when the form id equals its
 * entity id), layout relations, design, language and runtime form records, and the form's own JS
 * plugin scripts, all in one required transaction. Permission and flow-reference deletion each run
 * in their own new transaction.
 */
package kd.bos.metadata.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.data.BusinessDataWriter;
import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.db.SqlBuilder;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ObjectTypeRef;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.facade.FacadeResult;
import kd.bos.kflow.api.IFlowDesignService;
import kd.bos.metadata.AbstractDesignMeta;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.DesignMetaL;
import kd.bos.metadata.PermissionMeta;
import kd.bos.metadata.Plugin;
import kd.bos.metadata.entity.DesignEntityMeta;
import kd.bos.metadata.entity.DesignEntityMetaL;
import kd.bos.metadata.entity.RuntimeEntityMeta;
import kd.bos.metadata.exception.ErrorInfo;
import kd.bos.metadata.form.BillFormAp;
import kd.bos.metadata.form.DesignFormMeta;
import kd.bos.metadata.form.DesignFormMetaL;
import kd.bos.metadata.form.FormAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.RuntimeFormMeta;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.service.ServiceFactory;
import kd.bos.xdb.mservice.ShardingMetadataService;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class MetadataWriter extends AbstractMetadataWriter {

    /**
     * Keys and the resource project name shared by the result maps returned from save and
     * delFormMetadata.
     */
    private static final String SUCCESS = "success";
    private static final String BOS_METADATA = "bos-metadata";
    private static final String MESSAGE = "message";
    /**
     * Per-writer facade whose beforeSave hook can short-circuit save.
     */
    protected MsMetadataDaoFacade facade = new MsMetadataDaoFacade();

    public MetadataWriter() {
    }

    public MetadataWriter(String modelTypeId) {
        super(modelTypeId);
    }

    @Override
    protected AbstractMetadataSerializer initMetadataSerializer(String modelTypeId) {
        return new MetadataSerializer(modelTypeId);
    }

    /**
     * Convenience overload that saves as non-draft.
     */
    public Map<String, Object> save(AbstractMetadata... metadatas) {
        return save(Boolean.valueOf(false), metadatas);
    }

    /**
     * The result map can hold success, message, errors, and, when a DesignFormMeta was saved,
     * modifyDate and modiferId.
     */
    public Map<String, Object> save(Boolean isDraft, AbstractMetadata... metadatas) {

        // 拦截保存
        FacadeResult beforeResult = facade.beforeSave(this, metadatas);

        // Only a successful before-save result with code 6 returns its own data. A null result, a
        // failure, or any other code falls through to the normal save.
        if (beforeResult != null && beforeResult.isSuccess()) {
            switch (beforeResult.getCode()) {
                case 6:
                    return beforeResult.getReturnData();
            }
        }

        // saveMeta runs before the build errors are gathered, so the failure result below is
        // produced after it has run. Modifier info is added whether or not errors follow.
        List<AbstractDesignMeta> designDatas = saveMeta(isDraft.booleanValue(), metadatas);
        List<ErrorInfo> errors = plugIn.getBuildErrors(metadatas);
        Map<String, Object> map = new HashMap<>();
        addModifyMsg(designDatas, map);
        // Only level-2 entries fail the save. Lower-level entries still come back under "errors"
        // while success is true.
        if (existErrorLevel(errors)) {
            map.put(SUCCESS, false);
            map.put(MESSAGE, ResManager.loadKDString("\u751f\u6210\u8fd0\u884c\u671f\u5143\u6570\u636e\u9519\u8bef\uff0c\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u9519\u8bef\u5217\u8868\uff01",
                    "MetadataWriter_1", BOS_METADATA));
            map.put("errors", errors);
            return map;
        }
        map.put(SUCCESS, true);
        map.put(MESSAGE, ResManager.loadKDString("\u4fdd\u5b58\u6210\u529f\u3002", "MetadataWriter_7", BOS_METADATA));
        if (!errors.isEmpty())
            map.put("errors", errors);
        return map;
    }

    /**
     * Null entries in the list are skipped. For example, levels [1, null, 2] give true and [1, 1]
     * give false; an empty or null list gives false.
     */
    private boolean existErrorLevel(List<ErrorInfo> buildErrors) {

        if (buildErrors == null || buildErrors.isEmpty())
            return false;
        for (ErrorInfo errorInfo : buildErrors) {

            // 级别2为错误
            if (null != errorInfo && errorInfo.getLevel() == 2)
                return true;
        }
        return false;
    }

    /**
     * Modifier data comes from the first DesignFormMeta in list order. If there is none, both keys
     * are left out of the map.
     */
    private void addModifyMsg(List<AbstractDesignMeta> designDatas, Map<String, Object> ret) {

        Optional<AbstractDesignMeta> op = designDatas.stream()
                .filter(designMeta -> designMeta instanceof DesignFormMeta).findFirst();
        if (op.isPresent()) {
            ret.put("modifyDate", ((DesignFormMeta) op.get()).getModifyDate());
            ret.put("modiferId", ((DesignFormMeta) op.get()).getModifierId());
        }
    }

    public static void delFormMetadataLang(DesignMetaL metaL) {

        AbstractMetadataWriter.delFormMetadataLang(metaL);
    }

    /**
     * 校验当前要删除的表单是否被扩展或者被继承
     */
    public boolean isExistFormRefs(String id) {

        IDataEntityType type = OrmUtils.getDataEntityType(DesignFormMeta.class);
        // The inheritance check runs first, and the layout query is only issued when it finds
        // nothing.
        return isInheritPathForm(id, type) || isLayoutUsed(id, type);
    }

    /**
     * 删除指定的表单
     */
    public Map<String, Object> delFormMetadata(String id) {
        // The checks run in order: inheritance/extension, references from other forms, then
        // sharding. Each one returns a failure map before any transaction is opened.
        Map<String, Object> result = new HashMap<>();
        if (isExistFormRefs(id)) {
            result.put(SUCCESS, false);
            result.put(MESSAGE, ResManager.loadKDString("\u5f53\u524d\u9875\u9762\u53ef\u80fd\u5df2\u88ab\u6269\u5c55\u6216\u7ee7\u627f\uff0c\u8bf7\u5148\u5220\u9664\u5176\u6269\u5c55\u9875\u9762\u6216\u7ee7\u627f\u9875\u9762\uff0c\u518d\u64cd\u4f5c\u3002",
                    "MetadataWriter_3", BOS_METADATA));
            return result;
        }

        // The number and the self-owned script ids are gathered before any deletion runs, while
        // the form can still be read.
        String number = MetadataDao.getNumberById(id);
        List<String> selfScriptId = getSelfScriptId(id);

        // 被其他表单引用的表单，不允许删除
        Set<String> refObjects = getRefFormNumbers(number);
        // The message lists the referencing form numbers joined by commas.
        if (!refObjects.isEmpty()) {
            String message = ResManager.loadKDString("\u5f53\u524d\u9875\u9762\u88ab\u5176\u4ed6\u9875\u9762\u5f15\u7528\uff0c\u4e0d\u5141\u8bb8\u5220\u9664\u3002\u5f15\u7528\u9875\u9762\uff1a",
                    "MetadataWriter_5", BOS_METADATA);
            message += StringUtils.join(refObjects.toArray(), ",");
            result.put(SUCCESS, false);
            result.put(MESSAGE, message);
            return result;
        }

        // 分表主实体表单不允许删除
        if (isMainEntityForm(id)) {
            // Only main entity forms are checked for sharding; the entity number fills the %s in
            // the message.
            if (ShardingMetadataService.getInstance().isXDBEnableByEntity(number)) {
                String message = String.format(
                        ResManager.loadKDString("\u8868\u5355%s\u5b58\u5728\u5206\u8868\u914d\u7f6e\uff0c\u8bf7\u5148\u5220\u9664\u5206\u8868\u914d\u7f6e\uff0c\u518d\u64cd\u4f5c\uff01", "MetadataWriter_6", BOS_METADATA),
                        number);
                result.put(SUCCESS, false);
                result.put(MESSAGE, message);
                return result;
            }
        }

        // readEntityId returns an empty string when no row is found, so for an unknown id the
        // equality test below fails and only the form-level steps run.
        String entityId = readEntityId(id);
        String errSql = "";
        // Any Throwable inside marks this transaction for rollback and is rethrown as a
        // KDException with BosErrorCode.sQL.
        try (TXHandle h = TX.required()) {
            try {
                IDataEntityType designFormMetaType = OrmUtils.getDataEntityType(DesignFormMeta.class);
                // The model type picks the plug-in below and decides whether print-specific
                // cleanup runs in step2.
                String modelType = readModelType(id, designFormMetaType);

                /*
                 * 如果FID、FENTITYID相同时，则表示是实体相关信息
                 */
                if (StringUtils.equals(id, entityId)) {

                    // The plug-in is created from the stored model type only when none is set on
                    // this writer.
                    if (plugIn == null) {
                        plugIn = MetadataServicePlugInProxy.create(modelType);
                    }
                    // The model-specific plug-in removes its data before the shared entity records
                    // are deleted.
                    plugIn.delete(id);

                    // 删除设计期实体元数据
                    BusinessDataWriter.delete(OrmUtils.getDataEntityType(DesignEntityMeta.class),
                            new Object[] {id});
                    // 删除设计期实体多语言
                    DB.execute(DBRoute.meta, "DELETE FROM " + OrmUtils.getDataEntityType(DesignEntityMetaL.class).getAlias()
                            + " WHERE FID = ?", new Object[] {id});

                    // Reference relations are removed by entity number, while runtime entity,
                    // permission and form records are removed by id. Here the id equals entityId.
                    IDataEntityType refObjectType = OrmUtils.getDataEntityType(ObjectTypeRef.class);
                    // 删除实体引用关系
                    BusinessDataWriter.delete(refObjectType, new Object[] {number});
                    // 删除运行期实体元数据
                    IDataEntityType runtimeEntityMetaType =
                            OrmUtils.getDataEntityType(RuntimeEntityMeta.class);
                    BusinessDataWriter.delete(runtimeEntityMetaType, new Object[] {entityId});

                    // 删除权限元数据，单独事务处理
                    try (TXHandle txp = TX.requiresNew()) {
                        // This runs in its own new transaction. A failure marks only that one for
                        // rollback before it is rethrown, and the outer catch then rolls back the
                        // outer transaction as well.
                        try {
                            IDataEntityType permMetaType =
                                    OrmUtils.getDataEntityType(PermissionMeta.class);
                            BusinessDataWriter.delete(permMetaType, new Object[] {entityId});
                        } catch (Throwable e) {
                            txp.markRollback();
                            throw e;
                        }
                    }

                    // 删除表单关联的流程引用，单独事务处理
                    try (TXHandle tx = TX.requiresNew()) {
                        try {
                            // Collects the ids of kf_reference rows whose resourceid is this form.
                            // An empty set skips the flow service call.
                            Set<Long> refIds = queryReferenceId(id);
                            if (!CollectionUtils.isEmpty(refIds)) {
                                IFlowDesignService flowService =
                                        ServiceFactory.getService(IFlowDesignService.class);
                                flowService.deleteReference(refIds.toArray(new Object[refIds.size()]));
                            }
                        } catch (Throwable e) {
                            tx.markRollback();
                            throw e;
                        }
                    }
                }

                // step1: 删除布局相关信息
                SqlBuilder delBuilder = new SqlBuilder();
                // Layout relation rows are removed for every deleted form, whether or not it is an
                // entity form.
                delBuilder.append("DELETE FROM T_META_BIZOBJLAYOUTREL WHERE ");
                delBuilder.appendIn("FFORMID", new String[] {id});
                DB.execute(DBRoute.meta, delBuilder);

                // step2: 删除设计期表单元数据
                if (modelType.equalsIgnoreCase("PrintModel")) {
                    PrintMetadataWriter.delete(id);
                }
                BusinessDataWriter.delete(designFormMetaType, new Object[] {id});

                // step3: 删除设计期表单多语言
                DB.execute(DBRoute.meta, "DELETE FROM " + OrmUtils.getDataEntityType(DesignFormMetaL.class).getAlias()
                        + " WHERE FID = ?", new Object[] {id});

                // step4: 删除运行期表单元数据
                IDataEntityType runtimeFormMetaType =
                        OrmUtils.getDataEntityType(RuntimeFormMeta.class);
                BusinessDataWriter.delete(runtimeFormMetaType, new Object[] {id});

                // Only scripts owned by this form are deleted; inherited ones are left alone
                // because other forms may still use them.
                if (!CollectionUtils.isEmpty(selfScriptId)) {
                    MainEntityType pluginScriptType =
                            EntityMetadataCache.getDataEntityType("ide_pluginscript");
                    BusinessDataWriter.delete(pluginScriptType, selfScriptId.toArray());
                }

                result.put(SUCCESS, true);
                result.put(MESSAGE, ResManager.loadKDString("\u5220\u9664\u6210\u529f\u3002", "MetadataWriter_8", BOS_METADATA));

            } catch (Throwable e) {
                h.markRollback();
                String msg = String.format("error:%s;  sql:%s", e.getMessage(), errSql);
                throw new KDException(e, BosErrorCode.sQL, new Object[] {msg});
            }
        }
        return result;
    }

    /**
     * Returns an empty list when the read metadata is not a FormMetadata, which includes null.
     * Otherwise it gathers the fpk of every non-inherited JS plugin on the root layout and, for
     * bill forms, on the mobile layout too. For example, a root with own plugin A and inherited B,
     * plus a mobile own plugin C, gives [A, C].
     */
    private static List<String> getSelfScriptId(String formId) {
        AbstractMetadata abstractMetadata = MetadataDao.readMeta(formId, MetaCategory.Form);
        if (!(abstractMetadata instanceof FormMetadata)) {
            return Collections.emptyList();
        }
        FormMetadata formMetadata = (FormMetadata) abstractMetadata;
        List<String> selfScriptIds = new ArrayList<>(8);
        FormAp rootAp = formMetadata.getRootAp();
        List<Plugin> jsPlugins = rootAp.getJsPlugins();
        for (Plugin jsPlugIn : jsPlugins) {
            if (!jsPlugIn.isInherit()) {
                selfScriptIds.add(jsPlugIn.getFpk());
            }
        }
        if (rootAp instanceof BillFormAp) {
            BillFormAp billFormAp = (BillFormAp) rootAp;
            FormMetadata mobMeta = billFormAp.getMobMeta();
            if (mobMeta != null) {
                FormAp mobRootAp = mobMeta.getRootAp();
                for (Plugin jsPlugIn : mobRootAp.getJsPlugins()) {
                    if (!jsPlugIn.isInherit()) {
                        selfScriptIds.add(jsPlugIn.getFpk());
                    }
                }
            }
        }
        return selfScriptIds;
    }

    private Set<Long> queryReferenceId(String formId) {
        // A set removes duplicate reference ids.
        Set<Long> ids = new HashSet<>(10);
        QFilter qFilter = new QFilter("resourceid", "=", formId);
        ORM orm = ORM.create();
        DynamicObjectCollection cols = orm.query("kf_reference", "id", new QFilter[] {qFilter});
        for (int i = 0; i < cols.size(); i++) {
            DynamicObject obj = cols.get(i);
            ids.add(obj.getLong("id"));
        }
        return ids;
    }

    /**
     * 获取引用指定实体的表单信息
     *
     * @param number 实体编码
     * @return 通过引用字段引用指定实体的表单编码
     */
    private Set<String> getRefFormNumbers(String number) {
        if (StringUtils.isBlank(number)) {
            return new HashSet<>();
        }
        IDataEntityType refObjectType = OrmUtils.getDataEntityType(ObjectTypeRef.class);
        String sql = "select fObjectTypeId,fFieldName from %s where "
                + "fRefObjectTypeId = ? and fObjectTypeId != fRefObjectTypeId";
        sql = String.format(sql, refObjectType.getAlias());
        Object[] params = new Object[] {number};
        Set<Tuple<String, String>> formNumbers =
                (Set<Tuple<String, String>>) DB.query(DBRoute.meta, sql, params, rs -> {
                    Set<Tuple<String, String>> list = new HashSet<>();
                    try {
                        while (rs.next()) {
                            String formNumber = rs.getString("fObjectTypeId");
                            String fieldName = rs.getString("fFieldName");
                            Tuple<String, String> tuple = new Tuple(formNumber, fieldName);
                            list.add(tuple);
                        }
                        return list;
                    } catch (SQLException e) {
                        throw new KDException(e, BosErrorCode.sQL,
                                new Object[] {String.format("Error:%s", e.getMessage())});
                    }
                });
        return formNumbers.stream().filter(d -> existRefRelation(number, d.item1, d.item2))
                .map(d -> d.item1).collect(Collectors.toSet());
    }

    /**
     * Returns false when either value is blank, when no field of the form has that alias, or when
     * the field is not a DynamicComplexProperty. Otherwise it compares the complex type's name
     * with the entity number.
     */
    private boolean existRefRelation(String bdFormNumber, String formNumber, String fieldName) {
        if (StringUtils.isBlank(formNumber) || StringUtils.isBlank(fieldName)) {
            return false;
        }
        MainEntityType type = EntityMetadataCache.getDataEntityType(formNumber);
        Optional<IDataEntityProperty> prop = type.getAllFields().values().stream()
                .filter(d -> fieldName.equals(d.getAlias())).findFirst();
        if (!prop.isPresent()) {
            return false;
        }
        IDataEntityProperty field = prop.get();
        if (!(field instanceof DynamicComplexProperty)) {
            return false;
        }
        String tRefBdFormNumber = ((DynamicComplexProperty) field).getComplexType().getName();
        return StringUtils.equals(bdFormNumber, tRefBdFormNumber);
    }

    /**
     * True when some other design row has this form as its entity but is not the entity row
     * itself. Rows whose model type is PrintModel are excluded, so print layouts do not block
     * deletion. Type code 12 is java.sql.Types.VARCHAR.
     */
    private boolean isLayoutUsed(String id, IDataEntityType type) {

        String sql = String.format(
                "select t.FID from %s t where FENTITYID = ? and t.FID <> t.FENTITYID and t.FMODELTYPE <> ? ",
                type.getAlias());
        SqlParameter[] params = new SqlParameter[2];
        params[0] = new SqlParameter(":FENTITYID", 12, id);
        params[1] = new SqlParameter(":FMODELTYPE", 12, "PrintModel");
        boolean flag = !isNullRow(sql, params);
        return flag;
    }

    /**
     * eg. T_META_FORMDESIGN 根据FID读取FENTITYID
     */
    private String readEntityId(String id) {

        String sql = String.format("select FENTITYID from %s where FID = ? ", "T_META_FORMDESIGN");
        SqlParameter[] params = new SqlParameter[1];
        params[0] = new SqlParameter(":FID", 12, id);
        String entityId = (String) DB.query(DBRoute.meta, sql, params, new ResultSetHandler<String>() {
            @Override
            public String handle(ResultSet rs) throws Exception {
                String sRet = null;
                try {
                    if (rs.next()) {
                        sRet = rs.getString("FENTITYID");
                    }
                    return sRet;
                } catch (SQLException e) {
                    throw new KDException(e, BosErrorCode.sQL,
                            new Object[] {String.format("Error:%s", e.getMessage())});
                }
            }

        });
        if (StringUtils.isBlank(entityId)) {
            entityId = "";
        }
        return entityId;
    }

    /**
     * True only when a row exists, FTYPE is not "2", and FENTITYID equals the id itself. A missing
     * row gives false.
     */
    private boolean isMainEntityForm(String id) {
        String sql = "select FENTITYID, FTYPE from T_META_FORMDESIGN where FID = ? ";
        SqlParameter[] params = new SqlParameter[1];
        params[0] = new SqlParameter(":FID", 12, id);

        return (boolean) DB.query(DBRoute.meta, sql, params, new ResultSetHandler<Boolean>() {

            @Override
            public Boolean handle(ResultSet rs) throws Exception {
                try {
                    if (rs.next()) {
                        if ("2".equals(rs.getString("FTYPE"))) {
                            return Boolean.FALSE;
                        }

                        return StringUtils.equals(id,
                                rs.getString("FENTITYID"));
                    }
                } catch (SQLException e) {
                    throw new KDException(e, BosErrorCode.sQL,
                            new Object[] {String.format("Error:%s", e.getMessage())});
                }

                return Boolean.FALSE;
            }
        });
    }

    /**
     * 从数据库中读取父表单元数据
     */
    @Override
    protected AbstractMetadata readBaseMetadata(AbstractMetadata metadata) {

        MetadataReader reader = new MetadataReader();

        // 开发类型为2的表单不填充扩展
        boolean isOriForm = !"2"
                .equals(metadata.getDevType());

        reader.setFillExtends(isOriForm);

        AbstractMetadata baseMetadata =
                reader.readMeta(metadata.getParentId(), metadata.getDesingerMetaType(), false, true);

        return baseMetadata;
    }

    /**
     * Compares the exact class, so any subclass gets false unless it overrides this method.
     */
    @Override
    protected boolean isBatchSaveDesignMetas() {
        return (this.getClass() == MetadataWriter.class);
    }

}
