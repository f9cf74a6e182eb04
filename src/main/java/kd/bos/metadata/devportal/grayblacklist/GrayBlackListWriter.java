/*
 * Writes gray-release blacklist rows for clouds, apps and entity metadata into three meta-database
 * tables, and deletes them again. Each public save method validates its input list and resolves
 * ids, either by looking up every number in a business entity through ORM or, in the NoCheck
 * variants, by taking the caller's ids. It then drops entries already stored, batch-inserts the
 * rest with freshly generated primary keys, clears the app metadata cache and returns a map from
 * "number#product" keys to result types. Between steps, state travels in a map holding "info", the
 * list still to write, and "result", the per-key outcomes.
 */
package kd.bos.metadata.devportal.grayblacklist;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.trace.EntityTraceSpan;
import kd.bos.dataentity.trace.EntityTracer;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlParameter;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.devportal.grayblacklist.bean.GrayAppBLInfo;
import kd.bos.metadata.devportal.grayblacklist.bean.GrayBLInfo;
import kd.bos.metadata.devportal.grayblacklist.bean.GrayCloudBLInfo;
import kd.bos.metadata.devportal.grayblacklist.bean.GrayEntityBLInfo;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;

/**
 * Stateless apart from constants, so one instance can serve several calls; each public method
 * opens its own new transaction handle and trace span, and try-with-resources closes both on every
 * exit, including early returns and thrown KDExceptions.
 */
public class GrayBlackListWriter {

    /**
     * Span type tag passed to every EntityTracer.create call in this class, each paired with a
     * method-specific span name.
     */
    private static final String SPAN_TYPE_GRAY = "gray";
    /**
     * Error code attached to every KDException this class throws for bad input, whether from an
     * empty list, an invalid entry or a number lookup that finds too few rows.
     */
    private static final String PARAM_ERROR = "paramError";

    //业务云数据
    private static final String BIZCLOUD_ENTITY_NAME = "bos_devportal_bizcloud";
    //业务应用数据
    private static final String BIZAPP_ENTITY_NAME = "bos_devportal_bizapp";
    //实体元数据
    private static final String ENTITY_ENTITY_NAME = "bos_objecttype";
    //云灰度黑名单
    private static final String CLOUD_BLACKLIST_TABLE = "T_META_CLOUDBLACKLIST";
    //产品灰度黑名单
    private static final String APP_BLACKLIST_TABLE = "T_META_APPBLACKLIST";
    //元数据灰度黑名单
    private static final String ENTITY_BLACKLIST_TABLE = "T_META_ENTITYBLACKLIST";
    //info常量
    private static final String KEY_INFO = "info";
    //result常量
    private static final String KEY_RESULT = "result";

    /**
     * Validates every entry, resolves each cloud id by number against the bizcloud entity, skips
     * entries already in the cloud blacklist, inserts the rest and reports each key as EXISTING or
     * SUCCESS. Throws KDException with paramError on empty or invalid input or on an unknown or
     * duplicated number.
     */
    public Map<String, Object> saveCloudBlackList(List<GrayCloudBLInfo> grayCloudBLInfos) {
        try (TXHandle tx = TX.requiresNew();
             EntityTraceSpan span = EntityTracer.create(SPAN_TYPE_GRAY, "GrayBlackListWriter.saveCloudBlackList");) {
            //1.检测数据是否存在并且构造黑名单数据，后期会批量插入数据库
            Map<String, Object> dataMap = checkInsertData(grayCloudBLInfos, GrayInfoType.CLOUD, BIZCLOUD_ENTITY_NAME);
            // Unchecked cast; skipExistingData always stores a List of InnerGrayBLInfo under
            // KEY_INFO, already stripped of the rows that exist.
            List<InnerGrayBLInfo> infos = (List<InnerGrayBLInfo>) dataMap.get(KEY_INFO);
            int size = infos.size();
            //没有未存入黑名单的数据直接返回，不保存了
            if (size < 1) {
                // Reached when every input already exists, so the returned map holds only EXISTING
                // entries and nothing is written or evicted from the cache.
                return (Map<String, Object>) dataMap.get(KEY_RESULT);
            }
            //2.批量构建数据准备插入数据库
            long[] pks = DB.genLongIds(CLOUD_BLACKLIST_TABLE, size);
            // Column order FID, FCLOUDID, FCLOUDNUM, FPRODUCT must match the order of each row's
            // SqlParameter array built below.
            String insertSql = String.format("INSERT INTO %s(FID,FCLOUDID,FCLOUDNUM,FPRODUCT) VALUES(?, ?, ?, ?)",
                    CLOUD_BLACKLIST_TABLE);
            List<Object[]> insertData = new ArrayList<>(size);
            // pks comes from a single genLongIds call of length size, so pks[i] is the primary key
            // for infos.get(i); changing the list size after that call would break this pairing.
            for (int i = 0; i < size; i++) {
                SqlParameter[] parameters = new SqlParameter[4];
                InnerGrayBLInfo info = infos.get(i);
                parameters[0] = new SqlParameter(":FID", Types.BIGINT, pks[i]);
                parameters[1] = new SqlParameter(":FCLOUDID", Types.VARCHAR, info.getId());
                parameters[2] = new SqlParameter(":FCLOUDNUM", Types.VARCHAR, info.getNumber());
                parameters[3] = new SqlParameter(":FPRODUCT", Types.INTEGER, info.getProduct());
                insertData.add(parameters);
            }
            // All rows go to the meta route in one batch; if it throws, the cache is not cleared
            // and no SUCCESS markers are added.
            DB.executeBatch(DBRoute.meta, insertSql, insertData);
            removeCache();
            //3.成功标识(其他标识在前面检测逻辑中已经设置到result当中了)
            setSuccessResult(infos, dataMap);
            // Returns the merged outcomes. For inputs keyed A#1 (already stored) and B#2 (new),
            // the map is {A#1: EXISTING, B#2: SUCCESS}.
            return (Map<String, Object>) dataMap.get(KEY_RESULT);
        }
    }

    /**
     * Same insert flow as saveCloudBlackList, but ids come straight from the caller: no entity
     * lookup and no per-entry number, product or blank checks, only the non-empty list check.
     */
    public Map<String, Object> saveCloudBlackListNoCheck(List<GrayCloudBLInfo> grayCloudBLInfos) {
        try (TXHandle tx = TX.requiresNew();
             EntityTraceSpan span = EntityTracer.create(SPAN_TYPE_GRAY, "GrayBlackListWriter.saveCloudBlackListNotCheck");) {
            //1.检测数据是否存在并且构造黑名单数据，后期会批量插入数据库
            Map<String, Object> dataMap = checkInsertDataNoCheck(grayCloudBLInfos, GrayInfoType.CLOUD);
            // Holds the caller's entries minus those matched as existing by id, number and product
            // together.
            List<InnerGrayBLInfo> infos = (List<InnerGrayBLInfo>) dataMap.get(KEY_INFO);
            int size = infos.size();
            //没有未存入黑名单的数据直接返回，不保存了
            if (size < 1) {
                // Every entry already existed; the result map carries only EXISTING keys.
                return (Map<String, Object>) dataMap.get(KEY_RESULT);
            }
            //2.批量构建数据准备插入数据库
            long[] pks = DB.genLongIds(CLOUD_BLACKLIST_TABLE, size);
            // Same four-column insert as the checked variant, so both paths write identical row
            // shapes.
            String insertSql = String.format("INSERT INTO %s(FID,FCLOUDID,FCLOUDNUM,FPRODUCT) VALUES(?, ?, ?, ?)",
                    CLOUD_BLACKLIST_TABLE);
            List<Object[]> insertData = new ArrayList<>(size);
            // Pairs pks[i] with infos.get(i) exactly as in saveCloudBlackList.
            for (int i = 0; i < size; i++) {
                SqlParameter[] parameters = new SqlParameter[4];
                InnerGrayBLInfo info = infos.get(i);
                parameters[0] = new SqlParameter(":FID", Types.BIGINT, pks[i]);
                parameters[1] = new SqlParameter(":FCLOUDID", Types.VARCHAR, info.getId());
                parameters[2] = new SqlParameter(":FCLOUDNUM", Types.VARCHAR, info.getNumber());
                parameters[3] = new SqlParameter(":FPRODUCT", Types.INTEGER, info.getProduct());
                insertData.add(parameters);
            }
            // One batch insert on the meta route; an exception here propagates out before the
            // cache is cleared.
            DB.executeBatch(DBRoute.meta, insertSql, insertData);
            // Cleared only after the batch returns normally.
            removeCache();
            //3.成功标识(其他标识在前面检测逻辑中已经设置到result当中了)
            setSuccessResult(infos, dataMap);
            // Keys are number#product built from caller values, e.g. number "c1" with product 2
            // gives "c1#2".
            return (Map<String, Object>) dataMap.get(KEY_RESULT);
        }
    }

    /**
     * Ensures dataMap holds a result map, creating one when absent as on the delete path, then
     * marks every info SUCCESS under its number#product key. An earlier entry with the same key is
     * overwritten by SUCCESS.
     */
    private void setSuccessResult(List<? extends InnerGrayBLInfo> infos, Map<String, Object> dataMap) {
        int size = infos.size();
        Map<String, Object> result;
        // On the save paths this is the map skipExistingData filled with EXISTING entries, so
        // SUCCESS keys are added alongside them.
        result = (Map<String, Object>) dataMap.get(KEY_RESULT);
        if (result == null) {
            result = new HashMap<>(1);
            dataMap.put(KEY_RESULT, result);
        }
        for (int i = 0; i < size; i++) {
            InnerGrayBLInfo info = infos.get(i);
            String key = getResultKey(info.getNumber(), info.getProduct());
            result.put(key, GrayBLResultType.SUCCESS);
        }
    }

    /**
     * Validates input, resolves each cloud id by number against the bizcloud entity, deletes the
     * matching rows in one batch and reports every entry as SUCCESS. Unknown or duplicated numbers
     * throw KDException before anything is deleted.
     */
    public Map<String, Object> deleteCloudBlackList(List<GrayCloudBLInfo> grayCloudBLInfos) {
        try (TXHandle tx = TX.requiresNew();
             EntityTraceSpan span = EntityTracer.create(SPAN_TYPE_GRAY, "GrayBlackListWriter.deleteCloudBlackList");) {
            //1.检测数据并查出对应的id
            List<InnerGrayBLInfo> infos = checkDeleteData(grayCloudBLInfos, BIZCLOUD_ENTITY_NAME);
            int size = infos.size();
            //没有需要删除的数据直接返回
            if (size < 1) {
                return new HashMap<>(1);
            }
            //2.批量构建删除参数
            String deleteSql = String.format("DELETE FROM %s WHERE FCLOUDID = ? AND FCLOUDNUM = ? AND FPRODUCT = ?",
                    CLOUD_BLACKLIST_TABLE);
            // The DELETE matches on id, number and product together, so a stored row with the same
            // id but another product is left untouched.
            List<Object[]> paramList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                SqlParameter[] param = new SqlParameter[3];
                param[0] = new SqlParameter(":FCLOUDID", Types.VARCHAR, infos.get(i).getId());
                param[1] = new SqlParameter(":FCLOUDNUM", Types.VARCHAR, infos.get(i).getNumber());
                param[2] = new SqlParameter(":FPRODUCT", Types.INTEGER, infos.get(i).getProduct());
                paramList.add(param);
            }
            // Runs inside the requiresNew transaction opened above.
            DB.executeBatch(DBRoute.meta, deleteSql, paramList);
            // Clears the app metadata cache after the delete, as the save paths do after
            // inserting.
            removeCache();

            //3.成功标识
            Map<String, Object> dataMap = new HashMap<>(1);
            // A fresh map has no EXISTING entries, so every requested entry is reported SUCCESS
            // whether or not a row was actually removed.
            setSuccessResult(infos, dataMap);
            return (Map<String, Object>) dataMap.get(KEY_RESULT);
        }
    }

    /**
     * Same flow as saveCloudBlackList, but numbers are resolved against the bizapp entity and rows
     * go to the app blacklist table with FAPPID and FAPPNUM columns.
     */
    public Map<String, Object> saveAppBlackList(List<GrayAppBLInfo> grayAppBLInfos) {
        try (TXHandle tx = TX.requiresNew();
             EntityTraceSpan span = EntityTracer.create(SPAN_TYPE_GRAY, "GrayBlackListWriter.saveAppBlackList");) {
            //1.检测数据是否存在并且构造黑名单数据，后期会批量插入数据库
            Map<String, Object> dataMap = checkInsertData(grayAppBLInfos, GrayInfoType.APP, BIZAPP_ENTITY_NAME);
            // Remaining app entries after existing ones were removed by id, number and product.
            List<InnerGrayBLInfo> infos = (List<InnerGrayBLInfo>) dataMap.get(KEY_INFO);
            int size = infos.size();
            //没有未存入黑名单的数据直接返回，不保存了
            if (size < 1) {
                return (Map<String, Object>) dataMap.get(KEY_RESULT);
            }
            //2.批量构建数据准备插入数据库
            long[] pks = DB.genLongIds(APP_BLACKLIST_TABLE, size);
            // The column order here fixes the order of the SqlParameter array below.
            String insertSql = String.format("INSERT INTO %s(FID,FAPPID,FAPPNUM,FPRODUCT) VALUES(?, ?, ?, ?)",
                    APP_BLACKLIST_TABLE);
            List<Object[]> insertData = new ArrayList<>(size);
            // pks[i] is paired with infos.get(i), as in the cloud insert.
            for (int i = 0; i < size; i++) {
                SqlParameter[] parameters = new SqlParameter[4];
                InnerGrayBLInfo info = infos.get(i);
                parameters[0] = new SqlParameter(":FID", Types.BIGINT, pks[i]);
                parameters[1] = new SqlParameter(":FAPPID", Types.VARCHAR, info.getId());
                parameters[2] = new SqlParameter(":FAPPNUM", Types.VARCHAR, info.getNumber());
                parameters[3] = new SqlParameter(":FPRODUCT", Types.INTEGER, info.getProduct());
                insertData.add(parameters);
            }
            // A failure here skips the cache clear and the success markers.
            DB.executeBatch(DBRoute.meta, insertSql, insertData);
            removeCache();
            //3.成功标识(其他标识在前面检测逻辑中已经设置到result当中了)
            setSuccessResult(infos, dataMap);
            // Returns EXISTING and SUCCESS outcomes keyed by number#product.
            return (Map<String, Object>) dataMap.get(KEY_RESULT);
        }
    }

    /**
     * App counterpart of saveCloudBlackListNoCheck: ids come from the caller with no entity lookup
     * and only the non-empty list check.
     */
    public Map<String, Object> saveAppBlackListNoCheck(List<GrayAppBLInfo> grayAppBLInfos) {
        try (TXHandle tx = TX.requiresNew();
             EntityTraceSpan span = EntityTracer.create(SPAN_TYPE_GRAY, "GrayBlackListWriter.saveAppBlackListNoCheck");) {
            //1.检测数据是否存在并且构造黑名单数据，后期会批量插入数据库
            Map<String, Object> dataMap = checkInsertDataNoCheck(grayAppBLInfos, GrayInfoType.APP);
            // Unchecked cast of the list stored by skipExistingData.
            List<InnerGrayBLInfo> infos = (List<InnerGrayBLInfo>) dataMap.get(KEY_INFO);
            int size = infos.size();
            //没有未存入黑名单的数据直接返回，不保存了
            if (size < 1) {
                // All entries matched existing rows; nothing is inserted.
                return (Map<String, Object>) dataMap.get(KEY_RESULT);
            }
            //2.批量构建数据准备插入数据库
            long[] pks = DB.genLongIds(APP_BLACKLIST_TABLE, size);
            // Same row shape as the checked app insert.
            String insertSql = String.format("INSERT INTO %s(FID,FAPPID,FAPPNUM,FPRODUCT) VALUES(?, ?, ?, ?)",
                    APP_BLACKLIST_TABLE);
            List<Object[]> insertData = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                SqlParameter[] parameters = new SqlParameter[4];
                InnerGrayBLInfo info = infos.get(i);
                parameters[0] = new SqlParameter(":FID", Types.BIGINT, pks[i]);
                parameters[1] = new SqlParameter(":FAPPID", Types.VARCHAR, info.getId());
                parameters[2] = new SqlParameter(":FAPPNUM", Types.VARCHAR, info.getNumber());
                parameters[3] = new SqlParameter(":FPRODUCT", Types.INTEGER, info.getProduct());
                insertData.add(parameters);
            }
            // One batch on the meta route inside the new transaction.
            DB.executeBatch(DBRoute.meta, insertSql, insertData);
            removeCache();
            //3.成功标识(其他标识在前面检测逻辑中已经设置到result当中了)
            setSuccessResult(infos, dataMap);
            // Returns the merged result map.
            return (Map<String, Object>) dataMap.get(KEY_RESULT);
        }
    }

    /**
     * Resolves app ids by number against the bizapp entity, then batch-deletes rows matching id,
     * number and product. Every entry is reported SUCCESS.
     */
    public Map<String, Object> deleteAppBlackList(List<GrayAppBLInfo> grayAppBLInfos) {
        try (TXHandle tx = TX.requiresNew();
             EntityTraceSpan span = EntityTracer.create(SPAN_TYPE_GRAY, "GrayBlackListWriter.deleteAppBlackList");) {
            //1.检测数据并查出对应的id
            List<InnerGrayBLInfo> infos = checkDeleteData(grayAppBLInfos, BIZAPP_ENTITY_NAME);
            int size = infos.size();
            //没有需要删除的数据直接返回
            if (size < 1) {
                return new HashMap<>(1);
            }
            //2.批量构建删除参数
            String deleteSql = String.format("DELETE FROM %s WHERE FAPPID = ? AND FAPPNUM = ? AND FPRODUCT = ?",
                    APP_BLACKLIST_TABLE);
            // One three-parameter array per entry, in the WHERE-clause order id, number, product.
            List<Object[]> paramList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                SqlParameter[] param = new SqlParameter[3];
                param[0] = new SqlParameter(":FAPPID", Types.VARCHAR, infos.get(i).getId());
                param[1] = new SqlParameter(":FAPPNUM", Types.VARCHAR, infos.get(i).getNumber());
                param[2] = new SqlParameter(":FPRODUCT", Types.INTEGER, infos.get(i).getProduct());
                paramList.add(param);
            }
            // Deletes all matched rows in one batch.
            DB.executeBatch(DBRoute.meta, deleteSql, paramList);
            removeCache();

            //3.成功标识
            Map<String, Object> dataMap = new HashMap<>(1);
            // Every requested entry is marked SUCCESS, since no EXISTING entries are added on
            // delete.
            setSuccessResult(infos, dataMap);
            return (Map<String, Object>) dataMap.get(KEY_RESULT);
        }
    }

    /**
     * Entity variant of the checked save: each entry also needs a non-blank appNumber, ids are
     * resolved against the object-type entity, and the appNumber is stored in FAPPNUM.
     */
    public Map<String, Object> saveEntityBlackList(List<GrayEntityBLInfo> grayEntityBLInfos) {
        try (TXHandle tx = TX.requiresNew();
             EntityTraceSpan span = EntityTracer.create(SPAN_TYPE_GRAY, "GrayBlackListWriter.saveEntityBlackList");) {
            //1.检测数据是否存在并且构造黑名单数据，后期会批量插入数据库
            Map<String, Object> dataMap = checkEntityInsertData(grayEntityBLInfos, GrayInfoType.ENTITY, ENTITY_ENTITY_NAME);
            // Unchecked cast; skipExistingEntityData stores the entity subclass list under
            // KEY_INFO.
            List<InnerGrayEntityBLInfo> infos = (List<InnerGrayEntityBLInfo>) dataMap.get(KEY_INFO);
            int size = infos.size();
            //没有未存入黑名单的数据直接返回，不保存了
            if (size < 1) {
                return (Map<String, Object>) dataMap.get(KEY_RESULT);
            }
            //2.批量构建数据准备插入数据库
            long[] pks = DB.genLongIds(ENTITY_BLACKLIST_TABLE, size);
            // Five columns; FAPPNUM comes last and must stay aligned with parameters[4].
            String insertSql = String.format("INSERT INTO %s(FID,FENTITYID,FENTITYNUM,FPRODUCT,FAPPNUM) VALUES(?, ?, ?, ?, ?)",
                    ENTITY_BLACKLIST_TABLE);
            List<Object[]> insertData = new ArrayList<>(size);
            // pks[i] belongs to infos.get(i) because both have length size.
            for (int i = 0; i < size; i++) {
                SqlParameter[] parameters = new SqlParameter[5];
                parameters[0] = new SqlParameter(":FID", Types.BIGINT, pks[i]);
                parameters[1] = new SqlParameter(":FENTITYID", Types.VARCHAR, infos.get(i).getId());
                parameters[2] = new SqlParameter(":FENTITYNUM", Types.VARCHAR, infos.get(i).getNumber());
                parameters[3] = new SqlParameter(":FPRODUCT", Types.INTEGER, infos.get(i).getProduct());
                // appNumber comes from the caller's input and is never looked up or compared when
                // detecting existing rows.
                parameters[4] = new SqlParameter(":FAPPNUM", Types.VARCHAR, infos.get(i).getAppNumber());
                insertData.add(parameters);
            }
            // Batch insert on the meta route; an exception leaves the cache untouched.
            DB.executeBatch(DBRoute.meta, insertSql, insertData);
            removeCache();
            //3.成功标识(其他标识在前面检测逻辑中已经设置到result当中了)
            setSuccessResult(infos, dataMap);
            // Outcomes are keyed by entity number and product only, so two entries that differ
            // only by appNumber share one key.
            return (Map<String, Object>) dataMap.get(KEY_RESULT);
        }
    }

    /**
     * Entity variant without lookup: caller ids and appNumbers are used as given, and only the
     * non-empty list check is applied.
     */
    public Map<String, Object> saveEntityBlackListNoCheck(List<GrayEntityBLInfo> grayEntityBLInfos) {
        try (TXHandle tx = TX.requiresNew();
             EntityTraceSpan span = EntityTracer.create(SPAN_TYPE_GRAY, "GrayBlackListWriter.saveEntityBlackListNoCheck");) {
            //1.检测数据是否存在并且构造黑名单数据，后期会批量插入数据库
            Map<String, Object> dataMap = checkEntityInsertDataNoCheck(grayEntityBLInfos, GrayInfoType.ENTITY);
            // List after removing entries whose id, number and product match a stored row.
            List<InnerGrayEntityBLInfo> infos = (List<InnerGrayEntityBLInfo>) dataMap.get(KEY_INFO);
            int size = infos.size();
            //没有未存入黑名单的数据直接返回，不保存了
            if (size < 1) {
                return (Map<String, Object>) dataMap.get(KEY_RESULT);
            }
            //2.批量构建数据准备插入数据库
            long[] pks = DB.genLongIds(ENTITY_BLACKLIST_TABLE, size);
            // Same five-column row shape as the checked entity insert.
            String insertSql = String.format("INSERT INTO %s(FID,FENTITYID,FENTITYNUM,FPRODUCT,FAPPNUM) VALUES(?, ?, ?, ?, ?)",
                    ENTITY_BLACKLIST_TABLE);
            List<Object[]> insertData = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                SqlParameter[] parameters = new SqlParameter[5];
                parameters[0] = new SqlParameter(":FID", Types.BIGINT, pks[i]);
                parameters[1] = new SqlParameter(":FENTITYID", Types.VARCHAR, infos.get(i).getId());
                parameters[2] = new SqlParameter(":FENTITYNUM", Types.VARCHAR, infos.get(i).getNumber());
                parameters[3] = new SqlParameter(":FPRODUCT", Types.INTEGER, infos.get(i).getProduct());
                parameters[4] = new SqlParameter(":FAPPNUM", Types.VARCHAR, infos.get(i).getAppNumber());
                insertData.add(parameters);
            }
            // One batch insert on the meta route.
            DB.executeBatch(DBRoute.meta, insertSql, insertData);
            removeCache();
            //3.成功标识(其他标识在前面检测逻辑中已经设置到result当中了)
            setSuccessResult(infos, dataMap);
            // Returns EXISTING and SUCCESS entries keyed by number#product.
            return (Map<String, Object>) dataMap.get(KEY_RESULT);
        }
    }

    /**
     * Copies each caller entry, id included, into an InnerGrayEntityBLInfo and filters out stored
     * rows. Unlike checkEntityInsertData there is no number, product or appNumber validation.
     */
    private Map<String, Object> checkEntityInsertDataNoCheck(List<GrayEntityBLInfo> infos, GrayInfoType type) {
        checkInput(infos);
        List<InnerGrayEntityBLInfo> innerGrayBLInfos = new ArrayList<>(infos.size());
        for (GrayEntityBLInfo info : infos) {
            InnerGrayEntityBLInfo innerInfo = new InnerGrayEntityBLInfo(info.getId(), info.getNumber(), info.getProduct(), info.getAppNumber());
            innerGrayBLInfos.add(innerInfo);
        }
        // The type decides the table and columns queried for existing rows.
        return skipExistingEntityData(innerGrayBLInfos, type);
    }

    /**
     * Resolves entity ids by number against the object-type entity and batch-deletes. The WHERE
     * clause omits FAPPNUM, so rows for that entity and product are deleted whatever app number
     * they carry.
     */
    public Map<String, Object> deleteEntityBlackList(List<GrayEntityBLInfo> grayEntityBLInfos) {
        try (TXHandle tx = TX.requiresNew();
             EntityTraceSpan span = EntityTracer.create(SPAN_TYPE_GRAY, "GrayBlackListWriter.deleteEntityBlackList");) {
            //1.检测数据并查出对应的id
            List<InnerGrayEntityBLInfo> infos = checkEntityDeleteData(grayEntityBLInfos, ENTITY_ENTITY_NAME);
            // Same length as the input, since setEntityId builds one inner object per entry or
            // throws.
            int size = infos.size();
            //没有需要删除的数据直接返回
            if (size < 1) {
                return new HashMap<>(1);
            }
            //2.批量构建删除参数
            String deleteSql = String.format("DELETE FROM %s WHERE FENTITYID = ? AND FENTITYNUM = ? AND FPRODUCT = ?",
                    ENTITY_BLACKLIST_TABLE);
            // Three parameters per entry in the order id, number, product.
            List<Object[]> paramList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                SqlParameter[] param = new SqlParameter[3];
                param[0] = new SqlParameter(":FENTITYID", Types.VARCHAR, infos.get(i).getId());
                param[1] = new SqlParameter(":FENTITYNUM", Types.VARCHAR, infos.get(i).getNumber());
                param[2] = new SqlParameter(":FPRODUCT", Types.INTEGER, infos.get(i).getProduct());
                paramList.add(param);
            }
            // Single batch delete on the meta route.
            DB.executeBatch(DBRoute.meta, deleteSql, paramList);
            removeCache();

            //3.成功标识
            Map<String, Object> dataMap = new HashMap<>(1);
            // Every requested entry is reported SUCCESS, without checking affected row counts.
            setSuccessResult(infos, dataMap);
            return (Map<String, Object>) dataMap.get(KEY_RESULT);
        }
    }

    /**
     * Order matters: the emptiness check first, then per-entry validation that also collects
     * numbers, then id lookup by those numbers, and last the filter that removes already-stored
     * entries.
     */
    private Map<String, Object> checkInsertData(List<? extends GrayBLInfo> infos, GrayInfoType type, String entityName) {
        checkInput(infos);
        List<String> numberList = checkAndGetAllNumbers(infos);
        List<InnerGrayBLInfo> innerGrayBLInfos = setLayerId(infos, numberList, entityName);
        return skipExistingData(innerGrayBLInfos, type);
    }

    /**
     * Builds inner objects straight from caller fields, ids included, and goes directly to the
     * existing-row filter.
     */
    private Map<String, Object> checkInsertDataNoCheck(List<? extends GrayBLInfo> infos, GrayInfoType type) {
        checkInput(infos);
        List<InnerGrayBLInfo> innerGrayBLInfos = new ArrayList<>(infos.size());
        for (GrayBLInfo info : infos) {
            InnerGrayBLInfo innerInfo = new InnerGrayBLInfo(info.getId(), info.getNumber(), info.getProduct());
            innerGrayBLInfos.add(innerInfo);
        }
        return skipExistingData(innerGrayBLInfos, type);
    }

    /**
     * Entity version of checkInsertData; checkAndGetAllNumbers also enforces a non-blank appNumber
     * here.
     */
    private Map<String, Object> checkEntityInsertData(List<GrayEntityBLInfo> infos, GrayInfoType type, String entityName) {
        checkInput(infos);
        List<String> numberList = checkAndGetAllNumbers(infos);
        List<InnerGrayEntityBLInfo> innerGrayBLInfos = setEntityId(infos, numberList, entityName);
        return skipExistingEntityData(innerGrayBLInfos, type);
    }

    /**
     * Delete validation: the same checks and id lookup as insert, but with no existing-row
     * filtering.
     */
    private List<InnerGrayBLInfo> checkDeleteData(List<? extends GrayBLInfo> infos, String entityName) {
        checkInput(infos);
        List<String> numberList = checkAndGetAllNumbers(infos);
        return setLayerId(infos, numberList, entityName);
    }

    /**
     * Entity delete validation, returning inner objects that carry the resolved ids and the input
     * appNumbers.
     */
    private List<InnerGrayEntityBLInfo> checkEntityDeleteData(List<GrayEntityBLInfo> infos, String entityName) {
        checkInput(infos);
        List<String> numberList = checkAndGetAllNumbers(infos);
        return setEntityId(infos, numberList, entityName);
    }

    /**
     * Rejects a null or empty list with a paramError KDException, so later steps can rely on at
     * least one element.
     */
    private void checkInput(List<? extends GrayBLInfo> infos) {
        if (CollectionUtils.isEmpty(infos)) {
            String errMsg = "infos is null or empty";
            throw new KDException(new ErrorCode(PARAM_ERROR, errMsg));
        }
    }

    /**
     * Collects numbers in input order, duplicates kept, failing on the first bad entry. For
     * example, if entry 1 has a blank number, the message names 'infos.get(1)' and no later entry
     * is examined.
     */
    private List<String> checkAndGetAllNumbers(List<? extends GrayBLInfo> infos) {
        int size = infos.size();
        List<String> numbers = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            GrayBLInfo info = infos.get(i);
            // An entry needs a non-blank number and a non-null product; the id is not checked
            // because the checked paths resolve it from the number.
            if (info == null || StringUtils.isBlank(info.getNumber()) || info.getProduct() == null) {
                String errMsg = String.format("The parameter 'infos.get(%d)' is problematic.", i);
                throw new KDException(new ErrorCode(PARAM_ERROR, errMsg));
            }
            // Only entity entries need an appNumber; cloud and app entries skip this check.
            if (info instanceof GrayEntityBLInfo) {
                //如果是实体元数据需要多检测appNumber
                if (StringUtils.isBlank(((GrayEntityBLInfo) info).getAppNumber())) {
                    String errMsg = String.format("The parameter 'infos.get(%d)' is problematic.", i);
                    throw new KDException(new ErrorCode(PARAM_ERROR, errMsg));
                }
            }
            // Duplicates are kept here, so the count check in setLayerId or setEntityId can reject
            // them.
            numbers.add(info.getNumber());
        }
        return numbers;
    }

    /**
     * Finds which inputs already exist and removes them from the list, returning a map with the
     * remaining list under KEY_INFO and EXISTING markers under KEY_RESULT. Mutates the list passed
     * in.
     */
    private Map<String, Object> skipExistingData(List<InnerGrayBLInfo> infos, GrayInfoType type) {
        //如果infos的数据已经存在了一定要去除
        final String sqlTemplate = " SELECT %1$s,%2$s,FPRODUCT FROM %3$s WHERE %4$s = ? AND %5$s = ? AND FPRODUCT = ? ";
        StringBuilder querySql = new StringBuilder();
        int size = infos.size();
        List<Object> params = new ArrayList<>(size * 3);
        for (int i = 0; i < size; i++) {
            // One SELECT per input joined by UNION, which also removes duplicate rows. Three
            // inputs give three SELECT clauses and nine bound values in the order id, number,
            // product.
            if (i > 0) {
                querySql.append(" union ");
            }
            querySql.append(String.format(sqlTemplate, type.getIdField(), type.getNumberField(), type.getTableName(), type.getIdField(),
                    type.getNumberField()));
            params.add(infos.get(i).getId());
            params.add(infos.get(i).getNumber());
            params.add(infos.get(i).getProduct());
        }
        // Starts empty, so if the query throws KDException, nothing is marked EXISTING and every
        // input goes on to be inserted.
        List<InnerGrayBLInfo> existingData = new ArrayList<>(1);
        try {
            // Reads columns by the names GrayInfoType supplies, so these must match the columns
            // selected in the template.
            existingData = DB.query(DBRoute.meta, querySql.toString(), params.toArray(), rs -> {
                List<InnerGrayBLInfo> list = new ArrayList<>(10);
                while (rs.next()) {
                    InnerGrayBLInfo grayBLInfo = new InnerGrayBLInfo();
                    grayBLInfo.setId(rs.getString(type.getIdField()));
                    grayBLInfo.setNumber(rs.getString(type.getNumberField()));
                    grayBLInfo.setProduct(rs.getInt("FPRODUCT"));
                    list.add(grayBLInfo);
                }
                return list;
            });
        } catch (KDException ex) {
            //do nothing 如果报错了就不处理，钝化下面逻辑
        }
        // Carries both the filtered list and the outcome map back to the caller.
        Map<String, Object> dataMap = new HashMap<>(2);
        Map<String, Object> map = new HashMap<>(size);
        // Each stored row becomes an EXISTING entry under number#product.
        for (InnerGrayBLInfo info : existingData) {
            String key = getResultKey(info.getNumber(), info.getProduct());
            map.put(key, GrayBLResultType.EXISTING);
        }
        dataMap.put(KEY_RESULT, map);
        // removeAll relies on InnerGrayBLInfo.equals, which matches only when id, number and
        // product are all non-null and equal, so an entry with a null id always stays in the list.
        if (!CollectionUtils.isEmpty(existingData)) {
            //把已经存在的数据去除掉
            infos.removeAll(existingData);
        }
        // The same list instance that was passed in, now without the existing rows.
        dataMap.put(KEY_INFO, infos);
        return dataMap;
    }

    /**
     * Builds the result key from number and product. Number "fi" with product 3 gives "fi#3";
     * product is unboxed to an int for the %d format.
     */
    private String getResultKey(String number, int product) {
        return String.format("%s#%d", number, product);
    }

    /**
     * Same existing-row detection as skipExistingData for entity entries. Matching uses the
     * inherited equals, so appNumber plays no part: an entry whose id, number and product match a
     * stored row is dropped even if its appNumber differs.
     */
    private Map<String, Object> skipExistingEntityData(List<InnerGrayEntityBLInfo> infos, GrayInfoType type) {
        //如果infos的数据已经存在了一定要去除
        final String sqlTemplate = " SELECT %1$s,%2$s,FPRODUCT FROM %3$s WHERE %4$s = ? AND %5$s = ? AND FPRODUCT = ? ";
        StringBuilder querySql = new StringBuilder();
        int size = infos.size();
        List<Object> params = new ArrayList<>(size * 3);
        // Builds one UNION branch and three bound values per input.
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                querySql.append(" union ");
            }
            querySql.append(String.format(sqlTemplate, type.getIdField(), type.getNumberField(), type.getTableName(), type.getIdField(),
                    type.getNumberField()));
            params.add(infos.get(i).getId());
            params.add(infos.get(i).getNumber());
            params.add(infos.get(i).getProduct());
        }
        // Stays empty if the query throws, leaving every input in place.
        List<InnerGrayEntityBLInfo> existingData = new ArrayList<>(1);
        try {
            // Result objects carry no appNumber; only id, number and product are read back.
            existingData = DB.query(DBRoute.meta, querySql.toString(), params.toArray(), rs -> {
                List<InnerGrayEntityBLInfo> list = new ArrayList<>(10);
                while (rs.next()) {
                    InnerGrayEntityBLInfo grayBLInfo = new InnerGrayEntityBLInfo();
                    grayBLInfo.setId(rs.getString(type.getIdField()));
                    grayBLInfo.setNumber(rs.getString(type.getNumberField()));
                    grayBLInfo.setProduct(rs.getInt("FPRODUCT"));
                    list.add(grayBLInfo);
                }
                return list;
            });
        } catch (KDException ex) {
            //do nothing 如果报错了就不处理，钝化下面逻辑
        }
        Map<String, Object> dataMap = new HashMap<>(2);
        Map<String, Object> map = new HashMap<>(size);
        // Iterates as the base type; only number and product are needed for the key.
        for (InnerGrayBLInfo info : existingData) {
            String key = getResultKey(info.getNumber(), info.getProduct());
            map.put(key, GrayBLResultType.EXISTING);
        }
        dataMap.put(KEY_RESULT, map);
        // removeAll compares by the base equals on id, number and product.
        if (!CollectionUtils.isEmpty(existingData)) {
            //把已经存在的数据去除掉
            infos.removeAll(existingData);
        }
        dataMap.put(KEY_INFO, infos);
        return dataMap;
    }

    /**
     * Looks up id and number for every requested number in one ORM query, then builds one inner
     * object per input and assigns ids by number. Throws when the query returns fewer rows than
     * there are inputs.
     */
    private List<InnerGrayBLInfo> setLayerId(List<? extends GrayBLInfo> infos, List<String> numbers, String entityName) {
        //一次性查询出所有数据，不一定满足这次的要求
        ORM orm = ORM.create();
        String selectProps = "id,number";
        QFilter[] qFilters = new QFilter[1];
        qFilters[0] = new QFilter("number", "in", numbers);
        DynamicObjectCollection doc = orm.query(entityName, selectProps, qFilters);
        // Catches both missing and duplicated numbers. Inputs "a" and "a" query one stored object,
        // and 1 < 2 throws; inputs "a" and "x" with "x" unknown also return 1 row and throw.
        if (doc == null || doc.size() < infos.size()) {
            String errMsg = "The parameter 'infos' is problematic, can not find number or duplicate input";
            throw new KDException(new ErrorCode(PARAM_ERROR, errMsg));
        }
        int size = infos.size();
        List<InnerGrayBLInfo> innerInfos = new ArrayList<>(size);
        for (GrayBLInfo info : infos) {
            // The id stays null until a query row with the same number fills it in below.
            InnerGrayBLInfo innerInfo = new InnerGrayBLInfo(info.getNumber(), info.getProduct());
            innerInfos.add(innerInfo);
        }
        // Keyed by number, so a later input with the same number would replace an earlier one.
        Map<String, InnerGrayBLInfo> infoMap = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            InnerGrayBLInfo innerGrayBLInfo = innerInfos.get(i);
            infoMap.put(innerGrayBLInfo.getNumber(), innerGrayBLInfo);
        }
        // Each returned row writes its id into the inner object with the same number.
        for (DynamicObject obj : doc) {
            InnerGrayBLInfo innerGrayBLInfo = infoMap.get(obj.getString("number"));
            innerGrayBLInfo.setId(obj.getString("id"));
        }
        return innerInfos;
    }

    /**
     * Entity version of setLayerId that keeps each input's appNumber, with the same count check
     * and assignment of ids by number.
     */
    private List<InnerGrayEntityBLInfo> setEntityId(List<GrayEntityBLInfo> infos, List<String> numbers, String entityName) {
        //一次性查询出所有数据，不一定满足这次的要求
        ORM orm = ORM.create();
        String selectProps = "id,number";
        QFilter[] qFilters = new QFilter[1];
        qFilters[0] = new QFilter("number", "in", numbers);
        DynamicObjectCollection doc = orm.query(entityName, selectProps, qFilters);
        // As in setLayerId, fewer returned rows than inputs, from unknown or repeated numbers,
        // aborts with paramError.
        if (doc == null || doc.size() < infos.size()) {
            String errMsg = "The parameter 'infos' is problematic,can not find number or duplicate input";
            throw new KDException(new ErrorCode(PARAM_ERROR, errMsg));
        }
        int size = infos.size();
        List<InnerGrayEntityBLInfo> innerInfos = new ArrayList<>(size);
        for (GrayEntityBLInfo info : infos) {
            // Id is null here and is set from the matching query row below.
            InnerGrayEntityBLInfo innerInfo = new InnerGrayEntityBLInfo(info.getNumber(), info.getProduct(), info.getAppNumber());
            innerInfos.add(innerInfo);
        }
        Map<String, InnerGrayEntityBLInfo> infoMap = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            InnerGrayEntityBLInfo innerGrayBLInfo = innerInfos.get(i);
            infoMap.put(innerGrayBLInfo.getNumber(), innerGrayBLInfo);
        }
        // Copies each returned id into the inner entity object with the same number.
        for (DynamicObject obj : doc) {
            InnerGrayEntityBLInfo innerGrayBLInfo = infoMap.get(obj.getString("number"));
            innerGrayBLInfo.setId(obj.getString("id"));
        }
        return innerInfos;
    }

    /**
     * Clears every cached app metadata entry through MetadataDao; each write method calls it only
     * after its batch statement returns.
     */
    private static void removeCache() {
        MetadataDao.cleanAllAppMetadataCache();
    }

    /**
     * Mutable holder for one blacklist row (id, number, product) that is passed between
     * validation, filtering and batch building. Equality drives the existing-row removal in the
     * skip methods.
     */
    private class InnerGrayBLInfo {
        private String id;
        private String number;
        private Integer product;

        public InnerGrayBLInfo() {
        }

        /**
         * Used by setLayerId; the id is filled in later from the ORM query.
         */
        public InnerGrayBLInfo(String number, Integer product) {
            this.number = number;
            this.product = product;
        }

        /**
         * Used by the NoCheck path, where the caller already supplies the id.
         */
        public InnerGrayBLInfo(String id, String number, Integer product) {
            this.id = id;
            this.number = number;
            this.product = product;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public Integer getProduct() {
            return product;
        }

        public void setProduct(Integer product) {
            this.product = product;
        }

        @Override
        public boolean equals(Object obj) {
            // instanceof lets an InnerGrayEntityBLInfo compare equal to a base instance that has
            // the same id, number and product.
            if (!(obj instanceof InnerGrayBLInfo)) {
                return Boolean.FALSE;
            }
            InnerGrayBLInfo info = (InnerGrayBLInfo) obj;
            // Any null field on either side makes the objects unequal, so an instance with a null
            // id is not even equal to itself.
            if (info.getId() == null || info.getNumber() == null
                    || info.getProduct() == null || id == null || number == null || product == null) {
                return Boolean.FALSE;
            }
            // Product is compared with Objects.equals, so two Integer objects with the same value
            // match.
            return StringUtils.equals(info.getId(), id) && StringUtils.equals(info.getNumber(), number) && Objects.equals(info.getProduct(), product);
        }
    }

    /**
     * Adds the app number needed for entity rows; it inherits equals, so appNumber plays no part
     * in matching existing rows.
     */
    private class InnerGrayEntityBLInfo extends InnerGrayBLInfo {

        /**
         * Written into FAPPNUM on insert and never read back from the database.
         */
        String appNumber;

        public InnerGrayEntityBLInfo() {
            super();
        }

        /**
         * Used by setEntityId; the id is assigned later from the ORM result.
         */
        public InnerGrayEntityBLInfo(String entityNumber, Integer product, String appNumber) {
            super();
            this.setNumber(entityNumber);
            this.setProduct(product);
            this.setAppNumber(appNumber);
        }

        /**
         * Used by the entity NoCheck path with the caller-supplied id.
         */
        public InnerGrayEntityBLInfo(String id, String entityNumber, Integer product, String appNumber) {
            super();
            this.setId(id);
            this.setNumber(entityNumber);
            this.setProduct(product);
            this.setAppNumber(appNumber);
        }

        public String getAppNumber() {
            return appNumber;
        }

        public void setAppNumber(String appNumber) {
            this.appNumber = appNumber;
        }
    }

}
