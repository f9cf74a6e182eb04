/*
 * Works out an ExtLockTypeEnum value for a type, element and property of form or entity metadata,
 * and collects key sets from the base metadata that such metadata names as its parent. Lock
 * resolution starts with a chain of checks that return defaults early. It then searches the
 * metadata's own extension elements. Last, it falls back to a global configuration parsed from a
 * JSON resource. That configuration and each resolved lock type are kept in a local memory cache
 * per account, while base key sets are kept in the caller's page cache as JSON strings.
 * getBasePropIds ties the two parts together: it reads base metadata only when the "Field" lock
 * for the element is not defaults or unlock, unless its checkLock flag is false.
 */
package kd.bos.metadata.extensible;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import kd.bos.cache.CacheConfigInfo;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.LocalMemoryCache;
import kd.bos.cache.ThreadCache;
import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.cache.CacheKeyUtil;
import kd.bos.form.IPageCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.AbstractElement;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.dao.MetadataReader;
import kd.bos.metadata.entity.DesignEntityMeta;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.MainEntity;
import kd.bos.metadata.form.BillFormAp;
import kd.bos.metadata.form.DesignFormMeta;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.service.CoreLicenseService;

/**
 * 可扩展配置
 */
public class ExtensibleDao {

    private static final Log LOG = LogFactory.getLog(ExtensibleDao.class);

    /**
     * Cache key for the whole parsed configuration map; it sits in the same local cache as the
     * per-key lock types stored by getCommonExtLockType.
     */
    private static final String EXTLOCKTYPELIST = "extlocktypelist";

    /**
     * Looks up the local cache through ThreadCache under this class's name, so the factory is
     * asked only when ThreadCache holds nothing under that key; the factory returns a cache named
     * "extconfig" for the current account with a timeout of 3600 and at most 10000 items.
     */
    private static LocalMemoryCache getLocalCache() {
        return (LocalMemoryCache) ThreadCache.get("kd.bos.metadata.extensible.ExtensibleDao", () -> {
            CacheConfigInfo info = new CacheConfigInfo();
            info.setTimeout(3600);
            info.setMaxItemSize(10000);
            return CacheFactory.getCommonCacheFactory().$getOrCreateLocalMemoryCache(CacheKeyUtil.getAcctId(), "extconfig", info);
        }, true);
    }

    /**
     * 获取扩展锁定类型
     *
     * @param metadata     实体或者单据元数据
     * @param type         可扩展类型
     * @param modelType    元素所属模型类型
     * @param element      配置元素，可以为空
     * @param property     元素的配置属性，不能为空
     * @return 获取扩展锁定类型
     */
    public static ExtLockTypeEnum getExtLockType(AbstractMetadata metadata, String type, String modelType, String element, String property) {
        // Each check below returns defaults at once: null metadata, a model type other than the
        // two form models, a dev type other than "2", the "kdxk" isv, or an isv equal to that of
        // the form read by master id. Only metadata passing all of them is searched for a lock.
        if (metadata == null) {
            return ExtLockTypeEnum.defaults;
        }
        if (!"BillFormModel".equals(modelType) && !"BaseFormModel".equals(modelType)) {
            return ExtLockTypeEnum.defaults;
        }

        if (!"2".equalsIgnoreCase(metadata.getDevType())) {
            return ExtLockTypeEnum.defaults;
        }
        if ("kdxk".equals(metadata.getIsv())) {
            return ExtLockTypeEnum.defaults;
        }
        // The master id is read as Form metadata even when the argument is entity metadata; a null
        // result skips this check and goes on to the search.
        FormMetadata formMetadata = (FormMetadata) MetadataDao.readMeta(metadata.getMasterId(), MetaCategory.Form);
        if (formMetadata != null && metadata.getIsv().equals(formMetadata.getIsv())) {
            return ExtLockTypeEnum.defaults;
        }

        // Any metadata that is not a FormMetadata must be an EntityMetadata, otherwise this cast
        // throws ClassCastException.
        List<ExtElement> exts = metadata instanceof FormMetadata ?
                ((FormMetadata) metadata).getExtElements() :
                ((EntityMetadata) metadata).getExtElements();
        if (exts != null) {
            // All matches ignore case. The first matching prop whose lock type is not defaults
            // wins, so an explicit per-metadata setting overrides the global configuration.
            for (ExtElement extElement : exts) {
                if (extElement.getType().equalsIgnoreCase(type)) {
                    List<Item> items = extElement.getItems();
                    for (Item item : items) {
                        if (item.getId().equalsIgnoreCase(element)) {
                            List<Prop> props = item.getProps();
                            for (Prop prop : props) {
                                if (prop.getId().equalsIgnoreCase(property)) {
                                    if (prop.getLockType() != ExtLockTypeEnum.defaults) {
                                        return prop.getLockType();
                                    } else {
                                        // This break leaves only the props loop, so the search
                                        // goes on through the remaining items and extension
                                        // elements, and a later match with a non-default lock can
                                        // still be returned.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // With global limits off, a property with no explicit lock in the metadata gets defaults
        // rather than the global configuration.
        if (!metadata.isEnableGlobalExtLimits()) {
            return ExtLockTypeEnum.defaults;
        }
        ExtLockTypeEnum extLockTypeEnum;
        // Rule types are resolved as the "Field" lock of a fixed property with an empty element.
        // For example, type "FormRule" with model "BillFormModel" looks up the key
        // "Field|BillFormModel||ClientRules".
        switch (type) {
            case "FormRule":
                extLockTypeEnum = getCommonExtLockType("Field", modelType, "", "ClientRules");
                // A speciallock from the global configuration becomes a plain lock when a specific
                // property is named; with a blank property the speciallock is returned unchanged.
                if (StringUtils.isNotBlank(property) && extLockTypeEnum == ExtLockTypeEnum.speciallock) {
                    extLockTypeEnum = ExtLockTypeEnum.lock;
                }
                break;
            case "BizRule":
                extLockTypeEnum = getCommonExtLockType("Field", modelType, "", "Rules");
                if (StringUtils.isNotBlank(property) && extLockTypeEnum == ExtLockTypeEnum.speciallock) {
                    extLockTypeEnum = ExtLockTypeEnum.lock;
                }
                break;
            default:
                extLockTypeEnum = getCommonExtLockType(type, modelType, element, property);
                break;
        }
        return extLockTypeEnum;
    }


    /**
     * Resolves the lock type of an operation property through the same checks and per-metadata
     * search as getExtLockType, matching items by opId. In the global fallback it passes opType as
     * the element, and it has no special handling for rule types.
     */
    public static ExtLockTypeEnum getOperationExtLockType(AbstractMetadata metadata, String type, String modelType, String opId, String opType, String property) {
        if (metadata == null) {
            return ExtLockTypeEnum.defaults;
        }
        if (!"BillFormModel".equals(modelType) && !"BaseFormModel".equals(modelType)) {
            return ExtLockTypeEnum.defaults;
        }

        if (!"2".equalsIgnoreCase(metadata.getDevType())) {
            return ExtLockTypeEnum.defaults;
        }
        if ("kdxk".equals(metadata.getIsv())) {
            return ExtLockTypeEnum.defaults;
        }
        FormMetadata formMetadata = (FormMetadata) MetadataDao.readMeta(metadata.getMasterId(), MetaCategory.Form);
        if (formMetadata != null && metadata.getIsv().equals(formMetadata.getIsv())) {
            return ExtLockTypeEnum.defaults;
        }

        List<ExtElement> exts = metadata instanceof FormMetadata ?
                ((FormMetadata) metadata).getExtElements() :
                ((EntityMetadata) metadata).getExtElements();
        if (exts != null) {
            for (ExtElement extElement : exts) {
                if (extElement.getType().equalsIgnoreCase(type)) {
                    List<Item> items = extElement.getItems();
                    for (Item item : items) {
                        // Items are matched against the operation id here, while the global
                        // fallback below uses the operation type, so explicit locks are set per
                        // operation but global ones per operation type.
                        if (item.getId().equalsIgnoreCase(opId)) {
                            List<Prop> props = item.getProps();
                            for (Prop prop : props) {
                                if (prop.getId().equalsIgnoreCase(property)) {
                                    if (prop.getLockType() != ExtLockTypeEnum.defaults) {
                                        return prop.getLockType();
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!metadata.isEnableGlobalExtLimits()) {
            return ExtLockTypeEnum.defaults;
        }

        return getCommonExtLockType(type, modelType, opType, property);

    }

    /**
     * 获取扩展锁定类型
     *
     * @param metadata              实体或者单据元数据
     * @param type                  可扩展类型
     * @param modelType             元素所属模型类型
     * @param element               配置元素，可以为空
     * @param property              元素的配置属性，不能为空
     * @param oriBillIvs 原始单据的ivs
     * @return 获取扩展锁定类型
     */
    public static ExtLockTypeEnum getExtLockType(AbstractMetadata metadata, String type, String modelType, String element, String property, String oriBillIvs) {
        // Same resolution as the first overload, except that the isv is compared with the given
        // original bill isv instead of the isv of the form read by master id, so no metadata is
        // read during the checks.
        if (metadata == null) {
            return ExtLockTypeEnum.defaults;
        }
        if (!"BillFormModel".equals(modelType) && !"BaseFormModel".equals(modelType)) {
            return ExtLockTypeEnum.defaults;
        }

        if (!"2".equalsIgnoreCase(metadata.getDevType())) {
            return ExtLockTypeEnum.defaults;
        }
        if ("kdxk".equals(metadata.getIsv())) {
            return ExtLockTypeEnum.defaults;
        }
        if (metadata.getIsv().equals(oriBillIvs)) {// 元数据当前的ivs跟原始单据一致，则不做限制
            return ExtLockTypeEnum.defaults;
        }

        List<ExtElement> exts = (metadata instanceof FormMetadata) ?
                ((FormMetadata) metadata).getExtElements() :
                ((EntityMetadata) metadata).getExtElements();
        if (exts != null) {
            for (ExtElement extElement : exts) {
                if (extElement.getType().equalsIgnoreCase(type)) {
                    List<Item> items = extElement.getItems();
                    for (Item item : items) {
                        if (item.getId().equalsIgnoreCase(element)) {
                            List<Prop> props = item.getProps();
                            for (Prop prop : props) {
                                if (prop.getId().equalsIgnoreCase(property)) {
                                    if (prop.getLockType() != ExtLockTypeEnum.defaults) {
                                        return prop.getLockType();
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!metadata.isEnableGlobalExtLimits()) {
            return ExtLockTypeEnum.defaults;
        }
        ExtLockTypeEnum extLockTypeEnum;
        switch (type) {
            case "FormRule":
                extLockTypeEnum = getCommonExtLockType("Field", modelType, "", "ClientRules");
                if (StringUtils.isNotBlank(property) && extLockTypeEnum == ExtLockTypeEnum.speciallock) {
                    extLockTypeEnum = ExtLockTypeEnum.lock;
                }
                break;
            case "BizRule":
                extLockTypeEnum = getCommonExtLockType("Field", modelType, "", "Rules");
                if (StringUtils.isNotBlank(property) && extLockTypeEnum == ExtLockTypeEnum.speciallock) {
                    extLockTypeEnum = ExtLockTypeEnum.lock;
                }
                break;
            default:
                extLockTypeEnum = getCommonExtLockType(type, modelType, element, property);
                break;
        }
        return extLockTypeEnum;
    }

    /**
     * 获取扩展锁定类型
     *
     * @param entityId  实体ID
     * @param type      可扩展类型
     * @param modelType 元素所属模型类型
     * @param element   配置元素，可以为空
     * @param property  元素的配置属性，不能为空
     * @return 获取扩展锁定类型
     */
    public static ExtLockTypeEnum getExtLockType(String entityId, String type, String modelType, String element, String property) {
        // Reads entity metadata by id; when nothing is found, the delegated overload returns
        // defaults through its null check.
        EntityMetadata entityMetadata = (EntityMetadata) MetadataDao.readMeta(entityId, MetaCategory.Entity);
        return getExtLockType(entityMetadata, type, modelType, element, property);
    }

    /**
     * 获取基元数据中操作中的属性集合，优先从cache中查询，cache中不存在，需要加载基元数据
     *
     * @param pageCache    cache
     * @param entityId     实体id
     * @param opId         操作id
     * @param propertyName 属性名称
     * @return 属性id集合
     */
    public static Set<String> getBaseOperationPropIds(IPageCache pageCache, String entityId, String opId, String propertyName) {
        // The cache key holds only opId and propertyName, so one page cache keeps a single entry
        // per pair. A cached empty set is stored as a non-blank JSON array, so it is also served
        // from here.
        String s = pageCache.get("operation_" + opId + "_" + propertyName);
        if (StringUtils.isNotBlank(s)) {
            return SerializationUtils.fromJsonString(s, Set.class);
        }

        // 读取实体的设计时表
        DesignEntityMeta designEntityMeta = (DesignEntityMeta) BusinessDataReader.read(entityId, OrmUtils.getDataEntityType(DesignEntityMeta.class), false);
        // 未扩展的实体没有基实体
        if (!"2".equals(designEntityMeta.getDevType())) {
            return new HashSet<>(1);
        }

        // The parent id is read as design entity metadata, and its first item is taken as the main
        // entity that owns the operation list.
        AbstractMetadata metadata = getBaseMetadata(designEntityMeta.getParentId(), OrmUtils.getDataEntityType(DesignEntityMeta.class));

        MainEntity mainEntity = (MainEntity) ((EntityMetadata) metadata).getItems().get(0);
        List<?> items = mainEntity.getOperations();

        Set<String> idSet = getKeySet(items, opId, propertyName);
        // Caches the result, empty or not, so later calls for the same opId and propertyName skip
        // reading the base metadata.
        pageCache.put("operation_" + opId + "_" + propertyName, SerializationUtils.toJsonString(idSet));
        return idSet;
    }


    /**
     * 获取基元数据
     *
     * @param parentId     父元数据的id
     * @param metaCategory 元数据类型
     * @return 元数据
     */
    public static AbstractMetadata getBaseMetadata(String parentId, MetaCategory metaCategory) {
        // Maps Form to the design form type and every other category to the design entity type,
        // then delegates to the protected overload.
        return getBaseMetadata(parentId, metaCategory == MetaCategory.Form ? OrmUtils.getDataEntityType(DesignFormMeta.class) : OrmUtils.getDataEntityType(DesignEntityMeta.class));
    }

    /**
     * 获取基元数据
     *
     * @param parentId         父元数据的id
     * @param dataEntityType 元数据类型
     * @return 元数据
     */
    protected static AbstractMetadata getBaseMetadata(String parentId, IDataEntityType dataEntityType) {
        // Reads the parent metadata with a fresh MetadataReader on each call; no result is cached
        // here.
        return new MetadataReader().readMeta(parentId, dataEntityType, false, true);
    }


    /**
     * 获取基类实体中属性的key集合，优先从cache中查询，cache中不存在，需要加载基类实体及属性
     *
     * @param pageCache      cache
     * @param metaCategory   元数据类型，表单或实体
     * @param entityId       实体id
     * @param elementId      属性id
     * @param propertyName   属性名称
     * @return 属性key集合
     */
    public static Set<String> getBasePropIds(IPageCache pageCache, MetaCategory metaCategory, String entityId, String elementId, String propertyName) {
        // Checks the lock and uses no custom function for complex values, so a non-list,
        // non-string property value makes getKeySet throw IllegalArgumentException.
        return getBasePropIds(pageCache, metaCategory, entityId, elementId, propertyName, true, null);
    }

    /**
     * 获取基类实体中属性的key集合，优先从cache中查询，cache中不存在，需要加载基类实体及属性
     *
     * @param pageCache      cache
     * @param metaCategory   元数据类型，表单或实体
     * @param entityId       实体id
     * @param elementId      元素id
     * @param propertyName   属性名称
     * @param checkLock      是否校验扩展开关
     * @param getComplexFunc 自定义从复杂属性中获取属性值的函数
     * @return 属性key集合
     */
    public static Set<String> getBasePropIds(IPageCache pageCache, MetaCategory metaCategory, String entityId, String elementId, String propertyName, boolean checkLock, Function<Object, Set<String>> getComplexFunc) {
        // The key ignores getComplexFunc. Calls with checkLock false use their own key, so they
        // never receive an empty set cached by a call that did check.
        String cacheKey = "base_" + elementId + "_" + propertyName + (checkLock ? "" : "_nolock");
        // A hit returns the cached set without reading any metadata or checking the lock again.
        String s = pageCache.get(cacheKey);
        if (StringUtils.isNotBlank(s)) {
            return SerializationUtils.fromJsonString(s, Set.class);
        }

        AbstractMetadata entityMetadata = MetadataDao.readMeta(entityId, metaCategory);
        // Missing metadata and non-extended metadata (dev type other than "2") return an immutable
        // empty set that is not cached, so each such call reads the metadata again.
        if (entityMetadata == null) {
            return Collections.emptySet();
        }

        if (!"2".equals(entityMetadata.getDevType())) {
            return Collections.emptySet();
        }

        // 属性未锁定时不限制扩展，返回空集合
        ExtLockTypeEnum extLockType = getExtLockType(entityMetadata, "Field", entityMetadata.getModelType(), elementId, propertyName);

        // Only defaults and unlock count as unlocked; any other lock type goes on to read the base
        // metadata. The empty result is cached under this key, and with checkLock false the lock
        // type is ignored.
        if (checkLock && (extLockType == ExtLockTypeEnum.defaults || extLockType == ExtLockTypeEnum.unlock)) {
            pageCache.put(cacheKey, SerializationUtils.toJsonString(Collections.emptySet()));
            return Collections.emptySet();
        }
        // Reads the parent as design form or design entity metadata to match metaCategory, the
        // same choice made by getBaseMetadata.
        AbstractMetadata metadata = new MetadataReader().readMeta(entityMetadata.getParentId(), metaCategory == MetaCategory.Form ? OrmUtils.getDataEntityType(DesignFormMeta.class) : OrmUtils.getDataEntityType(DesignEntityMeta.class), false, true);
        if (metadata == null) {
            return Collections.emptySet();
        }

        List<?> items;
        // 获取基元素查询到实体的所有基属性，目前函数字段在表单和实体元素中，表单需要区分实体，都需要处理
        if (metaCategory == MetaCategory.Form) {
            items = ((FormMetadata) metadata).getItems();
        } else {
            items = ((EntityMetadata) metadata).getItems();
        }

        // The complex-value function passes through to getKeySet, which calls it only for non-list
        // values or for dropdown and long-press item lists.
        Set<String> idSet = getKeySet(items, elementId, propertyName, getComplexFunc);
        // For bill forms, an element not found in the main layout is looked up in the list, mobile
        // and mobile list layouts, in that order, and each step runs only while the set is still
        // empty.
        if (metaCategory == MetaCategory.Form && (((FormMetadata) metadata).getRootAp() instanceof BillFormAp)) {
            if (idSet.isEmpty()) {
                FormMetadata listMeta = ((BillFormAp) ((FormMetadata) metadata).getRootAp()).getListMeta();
                if (listMeta != null) {
                    idSet = getKeySet(listMeta.getItems(), elementId, propertyName, getComplexFunc);
                }
            }

            if (idSet.isEmpty()) {
                FormMetadata mobileMeta = ((BillFormAp) ((FormMetadata) metadata).getRootAp()).getMobMeta();
                if (mobileMeta != null) {
                    idSet = getKeySet(mobileMeta.getItems(), elementId, propertyName, getComplexFunc);
                }
            }

            if (idSet.isEmpty()) {
                FormMetadata mobileListMeta = ((BillFormAp) ((FormMetadata) metadata).getRootAp()).getMobListMeta();
                if (mobileListMeta != null) {
                    idSet = getKeySet(mobileListMeta.getItems(), elementId, propertyName, getComplexFunc);
                }
            }

        }

        // Whatever set was found, possibly empty, is cached so later calls with the same key skip
        // the metadata reads.
        pageCache.put(cacheKey, SerializationUtils.toJsonString(idSet));
        return idSet;
    }

    /**
     * Variant without a complex-value function, used for operation lists, whose values must
     * therefore be strings or lists.
     */
    private static Set<String> getKeySet(List<?> items, String elementId, String propertyName) {
        // 获取基元素查询到实体的所有基属性
        return getKeySet(items, elementId, propertyName, null);
    }

    /**
     * Returns the keys held by a property of the first AbstractElement whose id equals elementId
     * exactly (case-sensitive, unlike the lock search). elementId must not be null, and an element
     * or property that is not found gives an immutable empty set.
     */
    @SuppressWarnings("unchecked")
    private static Set<String> getKeySet(List<?> items, String elementId, String propertyName, Function<Object, Set<String>> getComplexFunc) {
        for (Object item : items) {
            if (item instanceof AbstractElement && elementId.equals(((AbstractElement) item).getId())) {
                IDataEntityType dataEntityType = OrmUtils.getDataEntityType(item.getClass());
                // The property is looked up by name in the ORM type of the element's class, so
                // propertyName must be the ORM property name.
                IDataEntityProperty property = (IDataEntityProperty) dataEntityType.getProperties().get(propertyName);
                if (property == null) {
                    return Collections.emptySet();
                }
                Object listValue = property.getValue(item);
                // 处理可能存在的单个字段，如：scope
                if (listValue instanceof String) {
                    // A single string value yields a one-element set, so a scope-like property "x"
                    // gives {"x"}.
                    return new HashSet<>(Collections.singletonList((String) listValue));
                }
                // Any other non-list value needs the complex-value function; without one, the call
                // throws IllegalArgumentException carrying the property name.
                if (listValue != null && !(listValue instanceof List)) {
                    if (getComplexFunc != null) {
                        return getComplexFunc.apply(listValue);
                    }
                    // This branch is reached only when the value is neither null, a String nor a
                    // List.
                    throw new IllegalArgumentException(propertyName);
                }

                List<?> list = (List<?>) listValue;
                Set<String> set = new HashSet<>(16);
                // A null or empty list gives an empty mutable HashSet rather than the immutable
                // empty set.
                if (list != null && !list.isEmpty()) {
                    // Only the first element's class is inspected, so every element must be of
                    // that class and none may be null.
                    Class<?> aClass = list.get(0).getClass();
                    String aClssName = aClass.getSimpleName();
                    // 处理复杂属性，如：下拉列表项
                    if (("DropdownItem".equals(aClssName) || "LongPressItem".equals(aClssName)) && (getComplexFunc != null)) {
                        // Dropdown and long-press item lists go to the function only when one is
                        // given; otherwise they fall through and are read by primary key like any
                        // entity list.
                        return getComplexFunc.apply(listValue);
                    }
                    // 处理由实体属性组成的集合，如：属性授权、单据状态
                    IDataEntityType propertyType = OrmUtils.getDataEntityType(aClass);
                    // The primary key is taken from the ORM type of the element class; each
                    // element's key value must be non-null, since toString is called on it.
                    ISimpleProperty primaryKey = propertyType.getPrimaryKey();
                    for (Object t : list) {
                        // 获取实体对象主键ID，如：属性的ID
                        Object value = primaryKey.getValue(t);
                        // Keys are stored as strings, so elements with primary keys 101 and 102
                        // give {"101", "102"}; equal keys collapse into one entry.
                        set.add(value.toString());
                    }
                }
                return set;
            }
        }
        // No element matched elementId, so an empty set is returned.
        return Collections.emptySet();
    }

    /**
     * 查询公共扩展占用类型
     *
     * @param type      可扩展类型
     * @param modelType 元素所属模型类型
     * @param element   配置元素，可以为空
     * @param property  元素的配置属性，不能为空
     * @return 扩展占用类型
     */
    public static ExtLockTypeEnum getCommonExtLockType(String type, String modelType, String element, String property) {
        // The local cache holds one lock type per requested key, so the configuration map is
        // searched at most once for a key while its entry stays cached.
        String key = type + "|" + modelType + "|" + element + "|" + property;
        if (getLocalCache().contains(key)) {
            return (ExtLockTypeEnum) getLocalCache().get(key);
        }
        Map<String, ExtPropertyConfig> map;
        // The parsed configuration is loaded once and shared in the same local cache; when no
        // resource exists it is an empty map, and every lookup then yields defaults.
        if (getLocalCache().contains(EXTLOCKTYPELIST)) {
            map = (Map<String, ExtPropertyConfig>) getLocalCache().get(EXTLOCKTYPELIST);
        } else {
            map = loadExtPropertyConfigList();
            getLocalCache().put(EXTLOCKTYPELIST, map);
        }
        ExtPropertyConfig result = null;
        // An exact match on all four parts comes first; the fallbacks below blank out the element,
        // then the model type, then both, keeping type and property.
        if (map.containsKey(key)) {
            result = map.get(key);
        } else {
            // For example, with type "Field", model "BillFormModel", element "name" and property
            // "MustInput", the keys tried are "Field|BillFormModel|name|MustInput",
            // "Field|BillFormModel||MustInput", "Field||name|MustInput" and "Field|||MustInput".
            key = type + "|" + modelType + "||" + property;
            result = map.get(key);
            if (result == null) {
                key = type + "||" + element + "|" + property;
                result = map.get(key);
            }
            if (result == null) {
                key = type + "|||" + property;
                result = map.get(key);
            }
        }
        // A miss on every key is stored as defaults, so an unconfigured combination does not
        // search the map again while cached.
        getLocalCache().put(key, result == null ? ExtLockTypeEnum.defaults : result.getExtLockType());
        return result == null ? ExtLockTypeEnum.defaults : result.getExtLockType();
    }

    /**
     * True for license model type values 2 and 4; this chooses the XK configuration file in
     * loadExtPropertyConfigList.
     */
    private static boolean isXK() {
        int modelType = CoreLicenseService.getModelType();
        return 2 == modelType || 4 == modelType;
    }

    /**
     * 加载扩展定义配置文件
     *
     * @return ExtPropertyConfig列表
     * 从ExtPropertyConfig.json或XKExtPropertyConfig.json中读取字段配置
     */
    private static Map<String, ExtPropertyConfig> loadExtPropertyConfigList() {
        String resName;
        InputStream stream;
        // Each variant first looks for the file under /BizExtendControl/ and only then under
        // /ExtendControl/; the path logged is the one last tried, even when that one is also
        // missing.
        if (isXK()) {
            resName = "/BizExtendControl/XKExtPropertyConfig.json";
            stream = ExtensibleDao.class.getResourceAsStream(resName);
            if (stream == null) {
                resName = "/ExtendControl/XKExtPropertyConfig.json";
                stream = ExtensibleDao.class.getResourceAsStream(resName);
                LOG.info("XK extended control file : " + resName);
            } else {
                LOG.info("XK extended control file : " + resName);
            }
        } else {
            resName = "/BizExtendControl/ExtPropertyConfig.json";
            stream = ExtensibleDao.class.getResourceAsStream(resName);
            if (stream == null) {
                resName = "/ExtendControl/ExtPropertyConfig.json";
                stream = ExtensibleDao.class.getResourceAsStream(resName);
                LOG.info("XH extended control file : " + resName);
            } else {
                LOG.info("XH extended control file : " + resName);
            }
        }

        // With neither resource present an immutable empty map is returned, and
        // getCommonExtLockType caches it, so every lock falls back to defaults.
        if(stream == null) {
            return Collections.emptyMap();
        }

        Map<String, ExtPropertyConfig> extPropertyConfigHashMap = new HashMap<>(16);
        try {
            JSONObject data = JSON.parseObject(getContent(stream));
            JSONArray list = data.getJSONArray("data");
            // The resource must hold a top-level "data" array; each entry supplies type,
            // modeltype, element, propertyname and locktype.
            for (int i = 0; i < list.size(); i++) {
                JSONObject json = list.getJSONObject(i);
                ExtPropertyConfig config = new ExtPropertyConfig();
                config.setType(json.getString("type"));
                config.setModelType(json.getString("modeltype"));
                config.setElement(json.getString("element"));
                config.setPropertyName(json.getString("propertyname"));
                // locktype must be the exact name of an ExtLockTypeEnum constant; Enum.valueOf
                // throws for an unknown name and for a missing one.
                config.setExtLockType(Enum.valueOf(ExtLockTypeEnum.class, json.getString("locktype")));
                // The key joins the four parts with "|" in the same order getCommonExtLockType
                // builds its keys; a later entry with the same four parts replaces an earlier one.
                extPropertyConfigHashMap.put(config.getType() + "|"
                        + config.getModelType() + "|" + config.getElement() + "|" + config.getPropertyName(), config);
            }
            return extPropertyConfigHashMap;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and decodes the bytes as UTF-8. An
     * IOException while reading is wrapped in RuntimeException, and the stream is closed in every
     * case.
     */
    private static String getContent(InputStream in) throws IOException {
        try {
            String content; ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Throwable primaryError = null;
            try {
                byte[] buffer = new byte[1024];
                int len = -1;
                while((len = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.flush();
                in.close();
                byte[] data = bos.toByteArray();
                content = new String(data, 0, data.length, StandardCharsets.UTF_8);
            } catch (Throwable readError) {
                primaryError = readError;
                throw readError;
            } finally {
                if (bos != null) {
                    // When no read error occurred, an exception thrown while closing the buffer
                    // propagates as is.
                    if (primaryError != null) {
                        try {
                            bos.close();
                        } catch (Throwable closeError) {
                            primaryError.addSuppressed(closeError);
                        }
                    } else {
                        bos.close();
                    }
                }

            }
            return content;
        } catch (IOException e) {
            // The wrapped exception is unchecked, so callers that catch IOException do not see
            // read errors.
            throw new RuntimeException(e);
        } finally {
            // The stream may already have been closed after a complete read; this close also
            // covers the paths where reading failed.
            if (in != null) {
                in.close();
            }

        }
    }

    /**
     * Returns, for a type name, a map from field to the property names listed for it. Each type
     * name is cached separately in the per-account local cache, so the resource is parsed at most
     * once per name while its entry stays cached.
     */
    public static Map<String,Set<String>> getLightProperties(String typeName){
        Map<String,Set<String>> propertiesMap;
        String localKey = "light_properties_" + typeName;
        if (getLocalCache().contains(localKey)) {
            propertiesMap = (Map<String,Set<String>>) getLocalCache().get(localKey);
        } else {
            propertiesMap = loadLightProperties(typeName);
            getLocalCache().put(localKey, propertiesMap);
        }
        return propertiesMap;
    }

    /**
     * An absent resource or a missing entry for the type name yields an empty map, which
     * getLightProperties also caches.
     */
    private static Map<String,Set<String>> loadLightProperties(String typeName){
        Map<String, Set<String>> properMap = new HashMap<>(16);
        // Only the /ExtendControl/ location is read here, with no /BizExtendControl/ lookup and no
        // XK variant.
        InputStream lightStream = ExtensibleDao.class.getResourceAsStream("/ExtendControl/LightExtPropertyConfig.json");
        if(lightStream == null){
            return properMap;
        }
        try {
            JSONObject data = JSON.parseObject(getContent(lightStream));
            // The type name is the key of a top-level array; each entry gives a "field" and an
            // "includeProperties" string.
            JSONArray jsonArray = data.getJSONArray(typeName);
            if(jsonArray == null){
                return properMap;
            }
            for(int i = 0; i < jsonArray.size(); ++i){
                JSONObject json = jsonArray.getJSONObject(i);
                String incs = json.getString("includeProperties");
                // The property list is split on commas, so "a,b" yields the set {"a", "b"}.
                String[] split = StringUtils.split(incs, ",");
                Set<String> propertySet = new HashSet<>(Arrays.asList(split));
                // A field that appears twice keeps the property set of its last entry.
                properMap.put(json.getString("field"), propertySet);
            }
            return properMap;
        }catch (IOException e){
            throw new RuntimeException(e);
        }
    }


}
