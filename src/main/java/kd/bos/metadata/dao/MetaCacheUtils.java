/*
 * Routes reads, writes and removals of metadata strings to the distributed cache region "meta",
 * choosing between RedisEntityTypeCache and RedisMetadataCache by the type code and by the static
 * flag cacheTypeEntityMetaUseType. The flag is read from a system property when the class loads
 * and read again whenever ConfigurationUtil reports a change to that key. The property
 * meta.rediscache.disabled turns the plain get and put methods into no-ops, but the app-level,
 * version and remove methods never check it. Every call gets a fresh cache handle through
 * getCache.
 */
package kd.bos.metadata.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeCacheHAPolicy;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.entity.cache.CacheKeyUtil;
import kd.bos.entity.gray.AppGroupUtils;
import kd.bos.util.ConfigurationChangeListener;
import kd.bos.util.ConfigurationUtil;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class MetaCacheUtils {
    private static final String REGION = "meta";
    private static final String STR_METAVERSION_STR = "%s_metaversion_%s_%s";

    /**
     * Configuration key that is both observed for changes and read as a system property to set the
     * routing flag below.
     */
    static String META_CACHETYPE_ENTITY = "meta.cachetype.usetype.entity.enable";

    /**
     * When true, entries with type code 11 go to RedisEntityTypeCache; when false, they go to
     * RedisMetadataCache with all other types.
     */
    static boolean cacheTypeEntityMetaUseType = true;

    static {
        // Boolean.parseBoolean is true only for "true" in any case, so an unset property gives
        // true, while "TRUE" gives true and "yes" gives false.
        cacheTypeEntityMetaUseType = Boolean.parseBoolean(System.getProperty(META_CACHETYPE_ENTITY, "true"));
        ConfigurationUtil.observeChange(META_CACHETYPE_ENTITY, new ConfigurationChangeListener() {
            @Override
            public void onChange(Object key, Object newValue) {
                // This reads the system property again rather than using newValue, so the flag
                // takes whatever that property holds at the moment of the change.
                cacheTypeEntityMetaUseType = Boolean.parseBoolean(System.getProperty(META_CACHETYPE_ENTITY, "true"));
            }
        });
    }


    private static DistributeSessionlessCache getCache() {
        return CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache(REGION, new DistributeCacheHAPolicy());
    }

    /**
     * Boolean.getBoolean is true only when the system property equals "true" ignoring case; in
     * that case null is returned without touching the cache.
     */
    public static String getDistributeCache(String number, String key, int metaType) {
        if (Boolean.getBoolean("meta.rediscache.disabled")) {
            return null;
        }
        DistributeSessionlessCache cache = getCache();

        // This routing must match the one in putDistributeCache and removeDistributeCache, or an
        // entry would be looked for in a store it was never written to.
        if (cacheTypeEntityMetaUseType && metaType == 11) {
            return RedisEntityTypeCache.get(cache, number, key);
        } else {
            return RedisMetadataCache.get(cache, metaType, number, key);
        }
    }

    public static void putDistributeCache(String number, String key, int metaType, String val) {
        // A null value is never written, and the method returns before the disabled check.
        if(val == null){
            return;
        }
        if (Boolean.getBoolean("meta.rediscache.disabled")) {
            return;
        }

        DistributeSessionlessCache cache = getCache();

        if (cacheTypeEntityMetaUseType && metaType == 11) {
            RedisEntityTypeCache.put(cache, number, key, val);
        } else {
            RedisMetadataCache.put(cache, metaType, number, key, val);
        }
    }

    /**
     * Batch lookup in which each id serves as both number and key under type code 11, the same
     * slot that putEntityDistributeCache fills.
     */
    public static List<String> getEntityDistributeCache(String[] distinctEntityIds) {

        // Null or empty input, and the disabled property, both give a new empty list rather than
        // null.
        if (distinctEntityIds == null || distinctEntityIds.length == 0) {
            return new ArrayList(0);
        }

        if (Boolean.getBoolean("meta.rediscache.disabled")) {
            return new ArrayList(0);
        }
        List<String> list = new ArrayList<>(distinctEntityIds.length);

        DistributeSessionlessCache cache = getCache();

        // With the flag on, RedisEntityTypeCache answers the whole array in one call. Otherwise
        // one lookup per id is made in input order, so result index i belongs to
        // distinctEntityIds[i].
        if (cacheTypeEntityMetaUseType) {
            return RedisEntityTypeCache.get(cache, distinctEntityIds);
        } else {
            for (String entityId : distinctEntityIds) {
                list.add(RedisMetadataCache.get(cache, 11, entityId, entityId));
            }
            return list;
        }

    }

    /**
     * Each map key is used as both number and key under type code 11, so entries written here are
     * read back by getEntityDistributeCache with the same ids.
     */
    public static void putEntityDistributeCache(Map<String, String> map) {
        if (Boolean.getBoolean("meta.rediscache.disabled")) {
            return;
        }

        DistributeSessionlessCache cache = getCache();
        if (cacheTypeEntityMetaUseType) {
            RedisEntityTypeCache.put(cache, map);

        } else {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String number = entry.getKey();
                String val = entry.getValue();

                RedisMetadataCache.put(cache, 11, number, number, val);
            }
        }
    }

    /**
     * 获取APP级的分布式缓存
     *
     * @param appNumber 应用ID
     * @param key       存储Key值
     * @param metaType  元数据类型
     */
    @Deprecated
    public static String getAppmetaDistributeCache(String appNumber, String key, int metaType) {
        DistributeSessionlessCache cache = getCache();
        return RedisAppMetadataCache.get(cache, metaType, appNumber, key);
    }

    /**
     * 存储APP级的分布式缓存
     *
     * @param appNumber 应用ID
     * @param key       存储Key值
     * @param metaType  元数据类型
     * @param val       存储值
     */
    @Deprecated
    public static void putAppmetaDistributeCache(String appNumber, String key, int metaType, String val) {
        if (val == null) {
            return;
        }
        DistributeSessionlessCache cache = getCache();
        RedisAppMetadataCache.put(cache, metaType, appNumber, key, val);
    }

    /**
     * 移除指定AppId和元数据类型，指定子Key值
     *
     * @param appNumber 应用ID
     * @param key       缓存子Key值
     * @param metaType  元数据类型
     */
    @Deprecated
    public static void removeAppmetaDistributeCache(String appNumber, String key, int metaType) {
        DistributeSessionlessCache cache = getCache();
        RedisAppMetadataCache.remove(cache, metaType, appNumber, key);
    }

    /**
     * 移除指定应用ID 相关缓存
     *
     * @param appNumber 应用ID
     */
    @Deprecated
    public static void removeAppmetaDistributeCache(String appNumber) {
        DistributeSessionlessCache cache = getCache();
        RedisAppMetadataCache.remove(cache, appNumber);
    }

    /**
     *  移除指定应用组下指定 AppId 的相关缓存
     * @param appGroup    应用组ID
     * @param appNumber   应用ID
     */
    @Deprecated
    public static void removeAppmetaDistributeCache(String appGroup, String appNumber) {
        DistributeSessionlessCache cache = getCache();

        RedisAppMetadataCache.remove(cache, appGroup, appNumber);
    }

    /**
     * 批量移除针对同一类AppId 的相关缓存
     *
     * @param appNumber 应用ID
     */
    @Deprecated
    public static void removeAppMetaDistributeCache(String... appNumber) {
        DistributeSessionlessCache cache = getCache();
        RedisAppMetadataCache.removeBatch(cache, appNumber);
    }


    /**
     * 设置当前表单的版本号
     */
    public static void setFormMetaVersion(String formId, String version) {
        // The version is kept under type code 10 with formId as both number and key, with 5000
        // passed as an extra argument. getFormMetaVersion reads that same slot. Neither method
        // checks the disabled property.
        DistributeSessionlessCache cache = getCache();
        RedisMetadataCache.put(cache, 10, formId, formId, version, 5000);
    }

    /**
     * 获取当前表单元数据的缓存版本
     */
    public static String getFormMetaVersion(String formId) {
        DistributeSessionlessCache cache = getCache();
        return RedisMetadataCache.get(cache, 10, formId, formId);
    }

    /**
     * 清理单个分布式缓存
     */
    public static void removeDistributeCache(String type, String key, int metaType) {
        // This uses the same type-11 routing as getDistributeCache, so it clears the store that
        // the current flag value writes to.
        DistributeSessionlessCache cache = getCache();

        if (cacheTypeEntityMetaUseType && metaType == 11) {
            RedisEntityTypeCache.remove(cache, type, key);
        } else {
            RedisMetadataCache.remove(cache, metaType, type, key);
        }

    }

    /**
     * 批量清理多个缓存
     *
     * @param ids id集合
     */
    public static void removeDistributeCache(String... ids) {
        // Ids are cleared from both stores whatever the flag says, so entries written under either
        // flag setting are removed.
        DistributeSessionlessCache cache = getCache();
        RedisEntityTypeCache.remove(cache, ids);
        RedisMetadataCache.remove(cache, ids);
    }

    /**
     * 清理带Group的缓存
     *
     * @param group    应用组ID
     * @param metaType 元数据类型
     */
    public static void removeGroupDistributeCache(String group, String type, String key, int metaType) {
        DistributeSessionlessCache cache = getCache();

        // On the entity-type path the group argument is not used; only the non-entity store is
        // cleared per group.
        if (cacheTypeEntityMetaUseType && metaType == 11) {
            RedisEntityTypeCache.remove(cache, type, key);
        } else {
            RedisMetadataCache.remove(cache, group, metaType, type, key);
        }
    }

    /**
     * 清理带Group的批量缓存
     *
     * @param group 应用组ID
     * @param ids   id集合
     */
    public static void removeGroupDistributeCache(String group, List<String> ids) {
        // Both stores are cleared for the group, independent of the flag.
        DistributeSessionlessCache cache = getCache();
        RedisEntityTypeCache.removeAppGroup(cache, group, ids);
        RedisMetadataCache.remove(cache, group, ids);
    }

    private static String getVerCacheType(String type) {
        String acctId = CacheKeyUtil.getAcctId();
        String appGroup = AppGroupUtils.getCurrentAppGroup();
        return String.format(STR_METAVERSION_STR, acctId, appGroup, type);
    }
}
