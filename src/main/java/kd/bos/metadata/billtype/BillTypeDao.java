/*
 * Works out, for each bill type of an entity, how its field control differs from the full field
 * control of the entity or of one of its layouts: fields made mandatory, hidden or locked, and
 * default values. The stored control rows of a bill type are matched by field key against a full
 * control map from FieldApInfoUtils or BillTypeFieldUtils, and resolveDifferentialControlInfos
 * turns each matching row into a DifferentialControlInfo. The *FromCache methods wrap this in a
 * local cache held per entity key and then per bill type id. An entity's cache is dropped when its
 * metadata version changes, and a bill type entry when it times out or its modify time differs.
 * The design-time path also reads and writes serialized results as runtime metadata through
 * MetadataService, while the runtime path (with a "_mob" key for mobile) recomputes from layouts.
 */
package kd.bos.metadata.billtype;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillTypeControlInfo;
import kd.bos.entity.DifferentialControlInfo;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.RuntimeMetaType;
import kd.bos.metadata.FieldApInfoUtils;
import kd.bos.service.ServiceFactory;
import kd.bos.service.metadata.MetadataService;

/**
 * Holds no fields; state that outlives a call is kept through BillTypeLocalCache, and stored bill
 * type data is read and written through BillTypeReader and BillTypeWriter.
 */
public class BillTypeDao {

    public static Map<Object, DynamicObject> loadBillTypeObjects(String entityNumber) {
        return BillTypeReader.loadBillTypeObjects(entityNumber);
    }

    public static DynamicObjectCollection loadFieldEntryRows(String entityNumber, long billTypeId) {
        return BillTypeReader.loadFieldEntryRows(entityNumber, billTypeId);
    }

    /**
     * Loads the bill type, turns its layout solution id into a layout number, and compares its
     * fieldcontrolentry rows with the full control info of that layout. If the bill type does not
     * load, storeInfos stays null and the result is an empty list.
     */
    public static List<DifferentialControlInfo> loadDifferentialControlInfos(String entityNumber, long billTypeId) {
        DynamicObject billTypeObj = BillTypeReader.loadBillTypeObject(entityNumber, billTypeId);
        DynamicObjectCollection storeInfos = billTypeObj == null ? null
                : billTypeObj.getDynamicObjectCollection("fieldcontrolentry");
        // An empty layout number makes getFullControlInfos fall back to the entity-level control
        // info.
        String layoutNumber = "";
        if (billTypeObj != null) {
            String layoutId = billTypeObj.getString("layoutsolution");
            if (StringUtils.isNotBlank(layoutId)) {
                layoutNumber = BillTypeReader.loadLayoutNumber(entityNumber, layoutId);
            }
        }
        Map<String, BillTypeControlInfo> fullInfo = getFullControlInfos(layoutNumber, entityNumber);
        return resolveDifferentialControlInfos(fullInfo, storeInfos);
    }

    public static List<DifferentialControlInfo> loadRuntimeDiffControlInfos(String entityNumber, long billTypeId){
        return loadRuntimeDiffControlInfos(entityNumber, billTypeId, false);
    }

    /**
     * With isMob set, the mobile layout id replaces the PC one only when it is non-blank and not
     * "0", and only then are the mobile control rows and mobile full info used. Example: isMob
     * true with mob_layoutsolution "0" keeps the PC layout, the fieldcontrolentry rows and
     * isMobLayout false.
     */
    public static List<DifferentialControlInfo> loadRuntimeDiffControlInfos(String entityNumber, long billTypeId, boolean isMob){
        DynamicObject billTypeObj = BillTypeReader.loadBillTypeObject(entityNumber, billTypeId);

        String layoutNumber = "";
        boolean isMobLayout = false;
        if (billTypeObj != null) {
            String layoutId = billTypeObj.getString("layoutsolution");
            if (isMob) {
                String mobLayoutId = billTypeObj.getString("mob_layoutsolution");
                if (StringUtils.isNotBlank(mobLayoutId) && !"0".equals(mobLayoutId)) {
                    layoutId = mobLayoutId;
                    isMobLayout = true;
                }
            }
            if (StringUtils.isNotBlank(layoutId)) {
                layoutNumber = BillTypeReader.loadLayoutNumber(entityNumber, layoutId);
            }
        }
        DynamicObjectCollection storeInfos = billTypeObj == null ? null
                : billTypeObj.getDynamicObjectCollection("fieldcontrolentry");
        // The mobile rows are read only when a mobile layout was actually chosen, so the rows and
        // the full info always come from the same side.
        if (isMobLayout) {
            // 改用移动端单据类型控制字段
            storeInfos = billTypeObj == null ? null
                    : billTypeObj.getDynamicObjectCollection("mob_fieldcontrolentry");
        }

        Map<String, BillTypeControlInfo> fullInfo = getRuntimeFullControlInfos(layoutNumber, entityNumber, isMobLayout);

        return resolveDifferentialControlInfos(fullInfo, storeInfos);
    }

    /**
     * Serves one bill type from the local cache, or rebuilds it on a miss. A hit needs the entity
     * version to match, the entry not to have timed out, and its stored modify time to equal the
     * current one. On a miss, serialized runtime metadata is preferred; only when that is blank is
     * the result computed and then stored, so the next miss can deserialize it. The fresh result
     * is cached with the modify time it was checked against.
     */
    public static List<DifferentialControlInfo> loadDifferentialControlInfosFromCache(String entityNumber, long billTypeId) {
        EntityControlCacheInfos entityControlCacheInfos = BillTypeLocalCache.getEntityControlCacheInfos(entityNumber);
        MainEntityType mainType = EntityMetadataCache.getDataEntityType(entityNumber);
        // A cache built for an older entity version is removed as a whole, so every bill type of
        // that entity is recomputed.
        if (entityControlCacheInfos != null && !StringUtils.equals(mainType.getVersion(), entityControlCacheInfos.getEntityVersion())) {
                BillTypeLocalCache.removeEntityControlCacheInfos(entityNumber);
                entityControlCacheInfos = null;
        }
        BillTypeControlCacheInfo billTypeControlCacheInfo;
        DynamicObject modityTimeObj = BillTypeReader.loadModifyTimeFromCache(entityNumber, billTypeId);
        Date modifyTimeStamp = modityTimeObj.getDate("modifytime");
        // A missing modify time counts as 0, so it matches a cache entry stamped with 0.
        long modifyTime = modifyTimeStamp == null ? 0 : modifyTimeStamp.getTime();
        
        if (entityControlCacheInfos != null) {
            billTypeControlCacheInfo = entityControlCacheInfos.getBillTypeCacheInfos().get(billTypeId);
            if (billTypeControlCacheInfo != null) {
                boolean reloadModifyTime = false;
                if (billTypeControlCacheInfo.needCheckVersion()) {
                    // When the entry asks for a version check, the modify time from the cached
                    // read is replaced by one read from the database, and that value is also what
                    // the new entry is stamped with on a miss.
                    modifyTime = BillTypeReader.loadModifyTimeFormDB(entityNumber, billTypeId);
                    reloadModifyTime = true;
                }
                if (!billTypeControlCacheInfo.isTimeOut()
                        && Long.compare(billTypeControlCacheInfo.getBillTypeModifyTime(), modifyTime) == 0) {
                    if (reloadModifyTime) {
                        // The last-check time is reset only after the database time has confirmed
                        // the hit, so the next check is put off only then.
                        billTypeControlCacheInfo.resetLastCheckVersionTime();
                    }
                    return billTypeControlCacheInfo.getDeffControlInfos();
                }
                // A stale entry is discarded here; the put below replaces it under the same bill
                // type id.
                billTypeControlCacheInfo = null;
            }
        }

        MetadataService metadataService = ServiceFactory.getService(MetadataService.class);
        List<DifferentialControlInfo> differentialControlInfos = null;

        // Runtime metadata is looked up by the bill type id written as a decimal string.
        String billTypeCtlInfo = metadataService.loadEntityRuntimeMeta(entityNumber, RuntimeMetaType.BilltypeCtlInfo.getValue(), String.valueOf(billTypeId));
        if (StringUtils.isNotBlank(billTypeCtlInfo)) {
            differentialControlInfos = SerializationUtils.fromJsonStringToList(billTypeCtlInfo, DifferentialControlInfo.class);
        } else {
            differentialControlInfos = loadDifferentialControlInfos(entityNumber, billTypeId);

            // Persisting here means later misses take the deserialization branch above instead of
            // recomputing.
            storeDifferentialControlInfos(entityNumber, billTypeId, differentialControlInfos);
        }

        // A new container is needed when there was no cache or it was just dropped for a version
        // mismatch; it records the current entity version.
        if (entityControlCacheInfos == null) {
            entityControlCacheInfos = new EntityControlCacheInfos(entityNumber, mainType.getVersion());
        }

        billTypeControlCacheInfo = new BillTypeControlCacheInfo(billTypeId, modifyTime);
        billTypeControlCacheInfo.setDeffControlInfos(differentialControlInfos);
        entityControlCacheInfos.getBillTypeCacheInfos().put(billTypeId, billTypeControlCacheInfo);
        BillTypeLocalCache.putEntityControlCacheInfos(entityNumber, entityControlCacheInfos);

        return differentialControlInfos;
    }

    public static List<DifferentialControlInfo> loadRuntimeDiffControlInfosFromCache(String entityNumber, long billTypeId){
        return loadRuntimeDiffControlInfosFromCache(entityNumber, billTypeId, false);
    }

    /**
     * Same cache checks as loadDifferentialControlInfosFromCache, but on the runtime cache, and a
     * miss is recomputed through loadRuntimeDiffControlInfos with no runtime metadata read or
     * write. Mobile results live under the entity number plus "_mob", so PC and mobile entries
     * never overwrite each other. Modify times and the entity version are still read with the
     * plain entity number.
     */
    public static List<DifferentialControlInfo> loadRuntimeDiffControlInfosFromCache(String entityNumber, long billTypeId, boolean isMob){
        String entityNumberCacheKey = entityNumber;
        if (isMob) {
            // 移动端运行时缓存使用单独的key
            entityNumberCacheKey = entityNumber + "_mob";
        }
        EntityControlCacheInfos entityControlCacheInfos = BillTypeLocalCache.getRuntimeEntityControlCache(entityNumberCacheKey);

        // 本地缓存版本与实体版本不一致时丢弃缓存
        MainEntityType mainType = EntityMetadataCache.getDataEntityType(entityNumber);

        if (entityControlCacheInfos != null && !StringUtils.equals(mainType.getVersion(), entityControlCacheInfos.getEntityVersion())) {
            BillTypeLocalCache.removeEntityControlCacheInfos(entityNumberCacheKey);
            entityControlCacheInfos = null;
        }

        BillTypeControlCacheInfo billTypeControlCacheInfo;
        DynamicObject modityTimeObj = BillTypeReader.loadModifyTimeFromCache(entityNumber, billTypeId);
        Date modifyTimeStamp = modityTimeObj.getDate("modifytime");
        long modifyTime = modifyTimeStamp == null ? 0 : modifyTimeStamp.getTime();
        if (entityControlCacheInfos != null) {
            billTypeControlCacheInfo = entityControlCacheInfos.getBillTypeCacheInfos().get(billTypeId);
            if (billTypeControlCacheInfo != null) {
                boolean reloadModifyTime = false;
                if (billTypeControlCacheInfo.needCheckVersion()) {
                    modifyTime = BillTypeReader.loadModifyTimeFormDB(entityNumber, billTypeId);
                    reloadModifyTime = true;
                }
                if (!billTypeControlCacheInfo.isTimeOut()
                        && Long.compare(billTypeControlCacheInfo.getBillTypeModifyTime(), modifyTime) == 0) {
                    if (reloadModifyTime) {
                        billTypeControlCacheInfo.resetLastCheckVersionTime();
                    }
                    return billTypeControlCacheInfo.getDeffControlInfos();
                }
                billTypeControlCacheInfo = null;
            }
        }

        // 以上缓存校验与loadDifferentialControlInfosFromCache一致，差异在于无缓存时调用loadRuntimeDiffControlInfos
        List<DifferentialControlInfo> differentialControlInfos = loadRuntimeDiffControlInfos(entityNumber, billTypeId, isMob);

        if (entityControlCacheInfos == null) {
            // The container is created with the suffixed key, matching the key it is put under
            // below.
            entityControlCacheInfos = new EntityControlCacheInfos(entityNumberCacheKey, mainType.getVersion());
        }

        billTypeControlCacheInfo = new BillTypeControlCacheInfo(billTypeId, modifyTime);
        billTypeControlCacheInfo.setDeffControlInfos(differentialControlInfos);
        entityControlCacheInfos.getBillTypeCacheInfos().put(billTypeId, billTypeControlCacheInfo);
        BillTypeLocalCache.putRuntimeEntityControlCache(entityNumberCacheKey, entityControlCacheInfos);

        return differentialControlInfos;
    }

    /**
     * For every sub bill type of the entity, picks the full control info of its layout when the
     * layout id is known among the form's layouts, otherwise that of the entity. It then merges
     * the stored mandatory settings into it. Result keys are the same keys the reader returned for
     * the bill types.
     */
    public static Map<Object, List<BillTypeControlInfo>> loadFullControlInfos(String entityNumber) {
        Map<Object, List<BillTypeControlInfo>> result = new HashMap<>(16);

        Map<Object, DynamicObject> allStoreInfos = BillTypeReader.loadSubBillTypeObjectsFromCache(entityNumber);
        Map<String, Map<String, Object>> layouts = BillTypeReader.loadBillLayoutByFormId(entityNumber);
        for (Map.Entry<Object, DynamicObject> entry : allStoreInfos.entrySet()) {
            Map<String, BillTypeControlInfo> fullInfo = null;

            String layoutId = (String) entry.getValue().get("layoutsolution");
            if (StringUtils.isNotBlank(layoutId) && layouts.containsKey(layoutId)) {
                // A layout id that is blank or not found in the form's layouts falls back to
                // entity-level info instead of failing.
                fullInfo = FieldApInfoUtils.getFullControlInfos((String) layouts.get(layoutId).get("number"), entityNumber);
            } else {
                fullInfo = FieldApInfoUtils.getFullControlInfos(entityNumber);
            }

            DynamicObjectCollection storeInfos = entry.getValue().getDynamicObjectCollection("fieldcontrolentry");
            List<BillTypeControlInfo> controlInfos = mergeMustInputInfos(fullInfo, storeInfos);
            result.put(entry.getKey(), controlInfos);
        }

        return result;
    }

    /**
     * Batch form of loadDifferentialControlInfosFromCache. It loads the modify times of all bill
     * types of the entity from the database and serves each id whose cache entry has not timed out
     * and carries the same time. The rest are rebuilt in one call and cached with their database
     * modify time. Example: three ids, one fresh in cache, one with a newer modify time, one never
     * cached, give one hit and two rebuilt. Only ids present in the modify-time map are returned,
     * and the needCheckVersion step is skipped because every time here already comes from the
     * database.
     */
    public static Map<Object, List<DifferentialControlInfo>> loadAllDifferentialControlInfosFromCache(String entityNumber) {
        Map<Object, List<DifferentialControlInfo>> result = new HashMap<>();

        EntityControlCacheInfos entityControlCacheInfos = BillTypeLocalCache.getEntityControlCacheInfos(entityNumber);

        MainEntityType mainType = EntityMetadataCache.getDataEntityType(entityNumber);
        if (entityControlCacheInfos != null && !StringUtils.equals(mainType.getVersion(), entityControlCacheInfos.getEntityVersion())) {
                BillTypeLocalCache.removeEntityControlCacheInfos(entityNumber);
                entityControlCacheInfos = null;
        }

        if (entityControlCacheInfos == null) {
            entityControlCacheInfos = new EntityControlCacheInfos(entityNumber, mainType.getVersion());
        }
        // 前面部分代码与loadDifferentialControlInfosFromCache类似

        Map<Object, Long> billTypeModifyTimeObjs = BillTypeReader.loadModifytimesFormDB(entityNumber);
        List<Long> rebuildBillTypeIds = new ArrayList<>(billTypeModifyTimeObjs.size());
        BillTypeControlCacheInfo billTypeControlCacheInfo;
        for (Map.Entry<Object, Long> entry : billTypeModifyTimeObjs.entrySet()) {
            billTypeControlCacheInfo = null;
            // The map key must be a Long; the cast unboxes it.
            long billTypeId = (long) entry.getKey();
            long modifyTime = entry.getValue().longValue();

            billTypeControlCacheInfo = entityControlCacheInfos.getBillTypeCacheInfos().get(billTypeId);
            if (billTypeControlCacheInfo == null) {
                rebuildBillTypeIds.add(billTypeId);
                continue;
            }

            if(!billTypeControlCacheInfo.isTimeOut()
                    && Long.compare(billTypeControlCacheInfo.getBillTypeModifyTime(), modifyTime)  == 0) {
                result.put(billTypeId, billTypeControlCacheInfo.getDeffControlInfos());
                continue;
            }

            // 缓存已超时或修改时间不一致
            rebuildBillTypeIds.add(billTypeId);
        }

        // The rebuild runs only when at least one id missed, so a full hit makes no rebuild call.
        if (!rebuildBillTypeIds.isEmpty()) {
            // 有构建数据, 需要重新缓存
            Map<Object, List<DifferentialControlInfo>> rebuildControlInfos = rebuildDifferentialControlInfos(entityNumber, rebuildBillTypeIds);
            result.putAll(rebuildControlInfos);
            for (Map.Entry<Object, List<DifferentialControlInfo>> entry : rebuildControlInfos.entrySet()) {
                Long billTypeId = (Long) entry.getKey();
                // The default of 0 is used only for a rebuilt key that is missing from the
                // modify-time map.
                long modifyTime = billTypeModifyTimeObjs.getOrDefault(billTypeId, 0L).longValue();
                BillTypeControlCacheInfo rebuiltCacheInfo = new BillTypeControlCacheInfo(billTypeId, modifyTime);
                rebuiltCacheInfo.setDeffControlInfos(entry.getValue());
                entityControlCacheInfos.getBillTypeCacheInfos().put(billTypeId, rebuiltCacheInfo);
            }
        }
        // The container is written back even on a full hit, so a newly created one for an entity
        // is stored too.
        BillTypeLocalCache.putEntityControlCacheInfos(entityNumber, entityControlCacheInfos);

        return result;
    }

    public static Map<Object, List<DifferentialControlInfo>> loadRuntimeDiffControlInfosFromCache(String entityNumber){
        boolean isMob = false;
        return loadRuntimeDiffControlInfosFromCache(entityNumber, isMob);
    }

    /**
     * Batch form of the runtime cached lookup, built like
     * loadAllDifferentialControlInfosFromCache, with the "_mob" key for mobile. Misses go through
     * rebuildRuntimeDiffControlInfos, which recomputes from layouts and stores no runtime
     * metadata.
     */
    public static Map<Object, List<DifferentialControlInfo>> loadRuntimeDiffControlInfosFromCache(String entityNumber, boolean isMob){

        Map<Object, List<DifferentialControlInfo>> result = new HashMap<>();

        String entityNumberCacheKey = entityNumber;
        if (isMob) {
            entityNumberCacheKey = entityNumberCacheKey + "_mob";
        }
        EntityControlCacheInfos entityControlCacheInfos = BillTypeLocalCache.getRuntimeEntityControlCache(entityNumberCacheKey);

        // 本地缓存版本与实体版本不一致时丢弃缓存
        MainEntityType mainType = EntityMetadataCache.getDataEntityType(entityNumber);

        if (entityControlCacheInfos != null && !StringUtils.equals(mainType.getVersion(), entityControlCacheInfos.getEntityVersion())) {
            BillTypeLocalCache.removeEntityControlCacheInfos(entityNumberCacheKey);
            entityControlCacheInfos = null;
        }

        if (entityControlCacheInfos == null) {
            // The container records the current entity version, so the next call's version check
            // can compare against it.
            entityControlCacheInfos = new EntityControlCacheInfos(entityNumberCacheKey, mainType.getVersion());
        }


        Map<Object, Long> billTypeModifyTimes = BillTypeReader.loadModifytimesFormDB(entityNumber);
        List<Long> rebuildBillTypeIds = new ArrayList<>(billTypeModifyTimes.size());
        BillTypeControlCacheInfo billTypeControlCacheInfo;
        for (Map.Entry<Object, Long> entry : billTypeModifyTimes.entrySet()) {
            billTypeControlCacheInfo = null;
            long billTypeId = (long) entry.getKey();
            long modifyTime = entry.getValue().longValue();

            billTypeControlCacheInfo = entityControlCacheInfos.getBillTypeCacheInfos().get(billTypeId);
            if (billTypeControlCacheInfo == null) {
                rebuildBillTypeIds.add(billTypeId);
                continue;
            }

            if(!billTypeControlCacheInfo.isTimeOut()
                    && Long.compare(billTypeControlCacheInfo.getBillTypeModifyTime(), modifyTime)  == 0) {
                result.put(billTypeId,  billTypeControlCacheInfo.getDeffControlInfos());
                continue;
            }

            rebuildBillTypeIds.add(billTypeId);
        }

        if (!rebuildBillTypeIds.isEmpty()) {
            // 有构建数据，需要重新缓存
            // 与loadAllDifferentialControlInfosFromCache的区别在于此处调用rebuildRuntimeDiffControlInfos
            Map<Object, List<DifferentialControlInfo>> rebuildControlInfos = rebuildRuntimeDiffControlInfos(entityNumber, rebuildBillTypeIds, isMob);
            result.putAll(rebuildControlInfos);
            for (Map.Entry<Object, List<DifferentialControlInfo>> entry : rebuildControlInfos.entrySet()) {
                Long billTypeId = (Long) entry.getKey();
                // Each rebuilt entry is stamped with the database modify time it was checked
                // against in the loop above.
                long modifyTime = billTypeModifyTimes.getOrDefault(billTypeId, 0L).longValue();
                BillTypeControlCacheInfo rebuiltCacheInfo = new BillTypeControlCacheInfo(billTypeId, modifyTime);
                rebuiltCacheInfo.setDeffControlInfos(entry.getValue());
                entityControlCacheInfos.getBillTypeCacheInfos().put(billTypeId, rebuiltCacheInfo);
            }
        }
        BillTypeLocalCache.putRuntimeEntityControlCache(entityNumberCacheKey, entityControlCacheInfos);

        return result;
    }

    public static void storeDifferentialControlInfos(String entityNumber, Long billtypeId,
            List<DifferentialControlInfo> difInfos) {
        BillTypeWriter.storeDifferentialControlInfos(entityNumber, billtypeId, difInfos);
    }

    public static void deleteBillTypeRuntime(String entityNumber, Long billtypeId){
        BillTypeWriter.deleteBillTypeRuntime(entityNumber, billtypeId);
    }

    public static void deleteBillTypeRuntime(Long billtypeId){
        BillTypeWriter.deleteBillTypeRuntime(billtypeId);
    }
// --------------以上为暴露的API，以下为自己的代码----------------

    private static Map<Object, List<DifferentialControlInfo>> rebuildDifferentialControlInfos(String entityNumber, List<Long> rebuildBillTypeIds) {
        // For each bill type id loaded from the cache reader, serialized runtime metadata is used
        // when present. Otherwise the differences are computed against the bill type's layout, or
        // against the entity when the layout id is blank or unknown, and are then persisted. Ids
        // whose objects do not load are absent from the result.
        Map<Object, List<DifferentialControlInfo>> result = new HashMap<>(16);

        Map<Object, DynamicObject> billTypeObjs = BillTypeReader.loadSubBillTypeObjectsFromCache(rebuildBillTypeIds);
        // key: 布局id; value: 布局信息
        Map<String, Map<String, Object>> layouts = BillTypeReader.loadBillLayoutByFormId(entityNumber);
        Map<String, Map<String, BillTypeControlInfo>> layoutControlInfos = new HashMap<>();
        MetadataService metadataService = ServiceFactory.getService(MetadataService.class);

        for (Map.Entry<Object, DynamicObject> entry : billTypeObjs.entrySet()) {
            Long billTypeId = (Long) entry.getKey();
            DynamicObject billTypeObj = entry.getValue();
            List<DifferentialControlInfo> differentialControlInfos = null;
            // 首先查询运行时表是否有BillTypeCtlInfo元数据
            String billTypeCtlInfo = metadataService.loadEntityRuntimeMeta(entityNumber, RuntimeMetaType.BilltypeCtlInfo.getValue(), String.valueOf(entry.getKey()));
            if (StringUtils.isNotBlank(billTypeCtlInfo)) {
                differentialControlInfos = SerializationUtils.fromJsonStringToList(billTypeCtlInfo, DifferentialControlInfo.class);
            } else {
                // 运行时表BillTypeCtlInfo元数据没查到，走原来逻辑
                String layoutNumber = entityNumber;
                String layoutId = (String) billTypeObj.get("layoutsolution");
                if (StringUtils.isNotBlank(layoutId) && layouts.containsKey(layoutId)) {
                    layoutNumber = (String) layouts.get(layoutId).get("number");
                }
                Map<String, BillTypeControlInfo> layoutControlInfo = layoutControlInfos.get(layoutNumber);
                if (layoutControlInfo == null) {
                    layoutControlInfo = getFullControlInfos(layoutNumber, entityNumber);
                }
                DynamicObjectCollection storeInfos = billTypeObj.getDynamicObjectCollection("fieldcontrolentry");

                differentialControlInfos =resolveDifferentialControlInfos(layoutControlInfo, storeInfos);

                // 数据落运行时表
                storeDifferentialControlInfos(entityNumber, billTypeId, differentialControlInfos);
            }
            result.put(entry.getKey(), differentialControlInfos);
        }

        return result;
    }

    /**
     * Chooses the layout the same way as loadRuntimeDiffControlInfos: the mobile layout id only
     * when isMob is set and that id is non-blank and not "0". It then resolves against the runtime
     * full control info. Nothing is read from or written to runtime metadata here.
     */
    private static Map<Object, List<DifferentialControlInfo>> rebuildRuntimeDiffControlInfos(String entityNumber, List<Long> rebuildBillTypeIds, boolean isMob) {
        Map<Object, List<DifferentialControlInfo>> result = new HashMap<>(16);

        Map<Object, DynamicObject> billTypeObjs = BillTypeReader.loadSubBillTypeObjectsFromCache(rebuildBillTypeIds);
        // key: 布局id; value: 布局信息
        Map<String, Map<String, Object>> layouts = BillTypeReader.loadBillLayoutByFormId(entityNumber);
        Map<String, Map<String, BillTypeControlInfo>> layoutControlInfos = new HashMap<>();

        for (Map.Entry<Object, DynamicObject> entry : billTypeObjs.entrySet()) {
            DynamicObject billTypeObj = entry.getValue();
            String layoutNumber = entityNumber;
            String layoutId = (String) billTypeObj.get("layoutsolution");
            boolean isMobLayout = false;
            if (isMob) {
                String mobLayoutId = billTypeObj.getString("mob_layoutsolution");
                if (StringUtils.isNotBlank(mobLayoutId) && !"0".equals(mobLayoutId)) {
                    layoutId = mobLayoutId;
                    isMobLayout = true;
                }
            }
            if (StringUtils.isNotBlank(layoutId) && layouts.containsKey(layoutId)) {
                layoutNumber = (String) layouts.get(layoutId).get("number");
            }
            Map<String, BillTypeControlInfo> layoutControlInfo = layoutControlInfos.get(layoutNumber);
            if (layoutControlInfo == null) {
                layoutControlInfo = getRuntimeFullControlInfos(layoutNumber, entityNumber, isMobLayout);
            }
            DynamicObjectCollection storeInfos = billTypeObj.getDynamicObjectCollection("fieldcontrolentry");
            // The mobile control rows go with the mobile layout; with a PC layout the
            // fieldcontrolentry rows are kept.
            if (isMobLayout) {
                storeInfos = billTypeObj == null ? null
                        : billTypeObj.getDynamicObjectCollection("mob_fieldcontrolentry");
            }

            List<DifferentialControlInfo> differentialControlInfos =resolveDifferentialControlInfos(layoutControlInfo, storeInfos);

            result.put(entry.getKey(), differentialControlInfos);
        }

        return result;
    }

    /**
     * Makes one DifferentialControlInfo per field key, in the order the keys first appear. Stored
     * rows whose key is missing from the full info are skipped, and a repeated key updates the
     * entry made by its first row. A null row collection gives an empty list, and an empty full
     * map skips every row.
     */
    private static List<DifferentialControlInfo> resolveDifferentialControlInfos(Map<String, BillTypeControlInfo> fullInfo,
            DynamicObjectCollection storeInfos) {
        List<DifferentialControlInfo> difInfos = new ArrayList<>();

        Map<String, DifferentialControlInfo> finishedFields = new HashMap<>();
        if (storeInfos == null) {
            return difInfos;
        }
        String prefix = "";
        // Mobile rows name their properties with a "mob_" prefix, so the prefix is taken from the
        // entry type name and put in front of every property read below.
        if ("mob_fieldcontrolentry".equals(storeInfos.getDynamicObjectType().getName())) {
            prefix = "mob_";
        }
        for (DynamicObject storeInfo : storeInfos) {
            String fieldKey = storeInfo.getString(prefix + "fieldkey");
            BillTypeControlInfo fieldInfo = fullInfo.get(fieldKey);
            if (fieldInfo == null) {
                continue;
            }

            DifferentialControlInfo differentialControlInfo = finishedFields.get(fieldKey);
            if (differentialControlInfo == null) {
                differentialControlInfo = new DifferentialControlInfo();
                difInfos.add(differentialControlInfo);
                finishedFields.put(fieldKey, differentialControlInfo);
            }
            differentialControlInfo.setFieldKey(fieldKey);
            differentialControlInfo.setFieldId(fieldInfo.getFieldId());
            differentialControlInfo.setEntityFieldKey(fieldInfo.getEntityFieldKey());

            // Set only when the base field is not mandatory and the stored flag differs, so a
            // stored true over a base false makes the field mandatory, and nothing here can make a
            // field optional.
            if (!Objects.equals(Boolean.valueOf(storeInfo.getBoolean(prefix + "mustinput")), Boolean.valueOf(fieldInfo.isMustInput()))
                    && !fieldInfo.isMustInput()) {
                differentialControlInfo.setMustInput(true);
            }

            for (Map.Entry<String, String> entry : BillTypeReader.VISIBLE2STATUS.entrySet()) {
                // Any stored value that is not a Boolean equal to the base visibility counts as a
                // change and hides the field for that status. Example: base true with stored false
                // gives false; base false with stored true also gives false, so a bill type can
                // hide a field but never show it.
                if (!Objects.equals(storeInfo.get(prefix + entry.getKey()), Boolean.valueOf(fieldInfo.isVisible(entry.getValue())))) {
                    differentialControlInfo.addVisible(entry.getValue(), false);
                } else {
                    differentialControlInfo.addVisible(entry.getValue(), fieldInfo.isVisible(entry.getValue()));
                }
            }

            for (Map.Entry<String, String> entry : BillTypeReader.LOCK2STATUS.entrySet()) {
                // In the same way, any difference from the base lock state locks the field for
                // that status, so a bill type can lock a field but not unlock it.
                if (!Objects.equals(storeInfo.get(prefix + entry.getKey()), Boolean.valueOf(fieldInfo.isLock(entry.getValue())))) {
                    differentialControlInfo.addLock(entry.getValue(), true);
                } else {
                    differentialControlInfo.addLock(entry.getValue(), fieldInfo.isLock(entry.getValue()));
                }
            }
            // Only a non-blank stored default is applied; a blank one leaves any default set by an
            // earlier row with the same key.
            if (!StringUtils.isBlank(storeInfo.getString(prefix + "defaultvalue"))) {
                differentialControlInfo.setDefaultValue(storeInfo.getString(prefix + "defaultvalue"));
            }
        }

        return difInfos;
    }

    /**
     * Returns one list per bill type. For each stored row whose key exists in the full info, it
     * adds a new control info that holds only the field key and, when raised, the mandatory flag.
     * Then it adds the unchanged full-info entries of every field with no stored row. Rows with
     * unknown keys add nothing, and repeated stored keys add one entry each.
     */
    private static List<BillTypeControlInfo> mergeMustInputInfos(Map<String, BillTypeControlInfo> fullInfo, DynamicObjectCollection storeInfos) {
        List<BillTypeControlInfo> allInfos = new ArrayList<>(10);
        BillTypeControlInfo fieldInfo;

        Set<String> deffControlKeys = new HashSet<>();

        for (DynamicObject storeInfo : storeInfos) {
            String fieldKey = storeInfo.getString("fieldkey");
            fieldInfo = fullInfo.get(fieldKey);
            BillTypeControlInfo controlInfo = new BillTypeControlInfo();

            if (fieldInfo != null) {
                // Same rule as in resolveDifferentialControlInfos: the mandatory flag is only
                // raised, never cleared.
                if (!Objects.equals(Boolean.valueOf(storeInfo.getBoolean("mustinput")), Boolean.valueOf(fieldInfo.isMustInput()))
                        && !fieldInfo.isMustInput()) {
                    controlInfo.setMustInput(true);
                }
                controlInfo.setFieldKey(fieldKey);
                allInfos.add(controlInfo);
            }

            // Recorded even for keys missing from the full info, which has no effect because the
            // loop below only walks full-info keys.
            deffControlKeys.add(fieldKey);
        }

        for (Map.Entry<String, BillTypeControlInfo> entry : fullInfo.entrySet()) {
            if (!deffControlKeys.contains(entry.getKey())) {
                allInfos.add(entry.getValue());
            }
        }

        return allInfos;
    }

    /**
     * A blank layout number selects the entity-level control info; otherwise the layout-specific
     * one is loaded for that entity.
     */
    private static Map<String, BillTypeControlInfo> getFullControlInfos(String layoutNumber, String entityNumber) {
        return StringUtils.isBlank(layoutNumber) ? FieldApInfoUtils.getFullControlInfos(entityNumber)
                : FieldApInfoUtils.getFullControlInfos(layoutNumber, entityNumber);
    }

    /**
     * Defaults to the non-mobile (PC) runtime control info.
     */
    private static Map<String, BillTypeControlInfo> getRuntimeFullControlInfos(String layoutNumber, String entityNumber) {
       return getRuntimeFullControlInfos(layoutNumber, entityNumber, false);
    }

    /**
     * Same blank-layout fallback as getFullControlInfos, using the runtime control info, with
     * isMobLayout passed through to choose mobile or PC.
     */
    private static Map<String, BillTypeControlInfo> getRuntimeFullControlInfos(String layoutNumber, String entityNumber, boolean isMobLayout) {
        return StringUtils.isBlank(layoutNumber) ? BillTypeFieldUtils.getRuntimeFullControlInfos(entityNumber, isMobLayout)
                : BillTypeFieldUtils.getRuntimeFullControlInfos(layoutNumber, entityNumber, isMobLayout);
    }
}
