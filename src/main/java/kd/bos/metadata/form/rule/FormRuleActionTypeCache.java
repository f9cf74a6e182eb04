/*
 * Looks up rule action types by id, first among built-in types parsed from the classpath resource
 * FormRuleActionTypes.xml, then among extension types read from the t_dm_rule table. Both sources
 * are cached per current language. Built-ins live in two static maps filled by synchronized
 * getters, and extension rows live in a ConcurrentHashMap stored under one key in the local memory
 * cache. Extension types are numbered from the count of built-in types, continuing after them.
 * clearCache empties all three caches, so the next lookup reloads from the XML and the database.
 */
package kd.bos.metadata.form.rule;

import java.io.IOException;
import java.net.URL;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.datamodel.RaiseEventType;
import kd.bos.lang.Lang;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.utils.LocalMemroyCacheUtil;
import kd.bos.utils.LocaleBuildUtils;

import org.dom4j.Document;

/**
 * Caches rule action types. Built-ins come from FormRuleActionTypes.xml and are kept per language.
 * Extension types are read from t_dm_rule and held in the local memory cache under one key, kept per
 * language.
 */
public class FormRuleActionTypeCache {

    private static final Log LOG =  LogFactory.getLog(FormRuleActionTypeCache.class);
    private static final String EXT_FORM_RULES_MAP = "extFormRulesMap";

    /**
     * Parsed built-in types per language code; null until the first lookup creates it, which
     * clearCache allows for.
     */
    static Map<String, FormRuleActionTypes> formRuleActionTypesMap;

    /**
     * The same built-ins indexed by id per language, derived from formRuleActionTypesMap.
     */
    static Map<String, Map<String, FormRuleActionType>> formRulesMap;

    /**
     * Parses the XML at most once per language while the result is non-null. If loadRuleAction
     * returns null, that null is stored and the load is retried on the next call.
     */
    private static synchronized FormRuleActionTypes getFormRules() throws IOException {

        String currentLang = Lang.get().toString();

        if (formRuleActionTypesMap == null) {
            formRuleActionTypesMap = new HashMap<String,FormRuleActionTypes>(16);
        }

        if (formRuleActionTypesMap.get(currentLang) == null) {
            FormRuleActionTypes formRules = loadRuleAction(FormRuleActionTypes.class);
            formRuleActionTypesMap.put(currentLang, formRules);
        }

        return formRuleActionTypesMap.get(currentLang);
    }

    /**
     * Joins each enabled rule to its name and description for the bound locale; the left join
     * keeps rules that have no row in that locale, with null name and description.
     */
    private static final String SQL_FORMRULE = "select a.fid, a.fnumber, a.fformid, a.fisv, a.fclass, a.ftype, a.fload, a.fadd, a.ffieldchanged, a.fformrule, a.flist, a.freport, a.fcard, b.fname, b.fdesc from t_dm_rule a left join t_dm_rule_L b on B.FId=A.FId AND B.FLocaleId= ? where a.fenable = ?";

    /**
     * Builds the extension map keyed by fnumber, so a later row with the same number replaces an
     * earlier one. Any exception is logged and yields an empty map, which the caller caches for
     * that language until clearCache.
     */
    private static Map<String, FormRuleActionType> getFormDB(int maxSeq) {
        try {
            String lang = Lang.get().toString();
            SqlParameter langParam = new SqlParameter(Types.VARCHAR, lang);
            SqlParameter enable = new SqlParameter(Types.CHAR, "1");
            SqlParameter[] parameters = new SqlParameter[]{langParam, enable};
            return DB.query(DBRoute.meta, SQL_FORMRULE, parameters, rs -> {
                Map<String, FormRuleActionType> map = new HashMap<String, FormRuleActionType>(16);
                int seq = maxSeq;
                while (rs.next()) {

                    FormRuleActionType ruleActionType = new FormRuleActionType();
                    ruleActionType.setId(rs.getString("fnumber"));
                    String fname = rs.getString("fname");
                    if (StringUtils.isNotEmpty(fname)) {
                        // Angle brackets in the localized name and description become HTML
                        // entities, so "<b>" is stored as "&lt;b&gt;".
                        fname = fname.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
                    }
                    ruleActionType.setName(fname);
                    String fdesc = rs.getString("fdesc");
                    if (StringUtils.isNotEmpty(fdesc)) {
                        fdesc = fdesc.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
                    }
                    ruleActionType.setDesc(fdesc);
                    ruleActionType.setFormid(rs.getString("fformid"));
                    ruleActionType.setMetaClass(rs.getString("fclass"));
                    ruleActionType.setMetaType(rs.getString("ftype"));
                    // The service type is a bit sum: form rule 1, card 2, report 4, list 8. A row
                    // flagged for form rule and list gets 1 + 8 = 9.
                    int serviceType = 0;
                    if (StringUtils.equals(rs.getString("fformrule"), "1")) {
                        serviceType = 1;
                    }
                    if (StringUtils.equals(rs.getString("fcard"), "1")) {
                        serviceType += 2;
                    }
                    if (StringUtils.equals(rs.getString("freport"), "1")) {
                        serviceType += 4;
                    }
                    if (StringUtils.equals(rs.getString("flist"), "1")) {
                        serviceType += 8;
                    }
                    ruleActionType.setServiceType(serviceType);
                    // Numbers rise by one per row in result-set order; with 12 built-ins, three
                    // rows get 12, 13 and 14.
                    ruleActionType.setSeq(seq++);

                    // Adds the OR of the Initialized, FieldChanged and ItemAdded bits, chosen by
                    // fload, ffieldchanged and fadd, to the fixed base 0xf8. A row with none of
                    // them flagged keeps just the base.
                    int type = 0xf8;
                    int n = 0;
                    if (StringUtils.equals(rs.getString("fload"), "1")) {
                        n |= RaiseEventType.Initialized.getValue();
                    }
                    if (StringUtils.equals(rs.getString("ffieldchanged"), "1")) {
                        n |= RaiseEventType.FieldChanged.getValue();
                    }
                    if (StringUtils.equals(rs.getString("fadd"), "1")) {
                        n |= RaiseEventType.ItemAdded.getValue();
                    }
                    type += n;

                    ruleActionType.setRaiseEventType(type);
                    map.put(ruleActionType.getId(), ruleActionType);

                }
                return map;
            });
        } catch (Exception ex) {
            LOG.error("get formrule Form DB error :{}",ex);
        }
        return new HashMap<String,FormRuleActionType>(1);
    }

    /**
     * Empties the per-language maps in place and removes the extension entry, so every language
     * reparses the XML and requeries the database on its next lookup.
     */
    public static void clearCache() {
        if (formRuleActionTypesMap != null) {
            formRuleActionTypesMap.clear();
        }
        if (formRulesMap != null) {
            formRulesMap.clear();
        }
        LocalMemroyCacheUtil.clear(EXT_FORM_RULES_MAP);
    }

    /**
     * Indexes the built-in list by id for the current language; a later type with a repeated id
     * replaces the earlier one.
     */
    private static synchronized Map<String, FormRuleActionType> getFormRulesMap() throws IOException {

        String currentLang = Lang.get().toString();

        if (formRulesMap == null) {
            formRulesMap = new HashMap<String, Map<String, FormRuleActionType>>(16);
        }

        if (formRulesMap.get(currentLang) == null) {
            Map<String, FormRuleActionType> formRuleActionTypeMap = new HashMap<String, FormRuleActionType>(16);
            FormRuleActionTypes types = getFormRules();
            for (FormRuleActionType type : types.getFormRuleActionTypes()) {
                formRuleActionTypeMap.put(type.getId(), type);
            }
            formRulesMap.put(currentLang, formRuleActionTypeMap);
        }

        return formRulesMap.get(currentLang);
    }

    /**
     * Built-in types win over extension types with the same id, because the database is consulted
     * only when the id is not built in. The built-in count is passed as the starting sequence.
     * Returns null when no source has the id or when an IOException occurs.
     */
    public static FormRuleActionType geFormRuleActionType(String ruleId) {
        try {
            Map<String, FormRuleActionType> map = getFormRulesMap();
            if (map.containsKey(ruleId)) {
                return map.get(ruleId);
            }
            Map<String, FormRuleActionType> dbMap = getExtFormRuleActionTypeMap(map.size());
            if (!dbMap.containsKey(ruleId)) {
                return null;
            }
            return dbMap.get(ruleId);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * size only matters on a cache miss. Once the map for a language is cached, every caller in
     * that language gets it whatever size they pass.
     */
    private static Map<String, FormRuleActionType> getExtFormRuleActionTypeMap(int size) {
        // One cache entry holds a map per language code, so removing this entry drops the
        // extension types for every language at once.
        Map<String, Map<String, FormRuleActionType>> langMap = (Map<String, Map<String, FormRuleActionType>>) LocalMemroyCacheUtil.get(EXT_FORM_RULES_MAP);
        if (langMap == null) {
            langMap = new ConcurrentHashMap<String, Map<String, FormRuleActionType>>(16);
            LocalMemroyCacheUtil.put(EXT_FORM_RULES_MAP, langMap);
        }
        String lang = Lang.get().toString();
        Map<String, FormRuleActionType> dbMap = langMap.get(lang);
        // A language with no entry triggers one database read, with numbering starting at size.
        if (dbMap == null) {
            dbMap = getFormDB(size);
            langMap.put(lang, dbMap);
        }
        return dbMap;
    }

    /**
     * Returns built-ins first, then extension types in hash-map order; on IOException, whatever
     * was added so far is returned.
     */
    public static List<FormRuleActionType> getAllFormRuleActionTypes() {
        List<FormRuleActionType> list = new ArrayList<FormRuleActionType>();
        try {
            FormRuleActionTypes types = getFormRules();
            list.addAll(types.getFormRuleActionTypes());
            Map<String, FormRuleActionType> extFormRuleActionTypeMap = getExtFormRuleActionTypeMap(list.size());
            list.addAll(extFormRuleActionTypeMap.values());
        } catch (IOException ignored) {
        }
        return list;
    }

    /**
     * Uses only the XML built-ins, so it never queries t_dm_rule.
     */
    public static List<FormRuleActionType> getFormRuleActionTypesWithoutExt() {
        List<FormRuleActionType> list = new ArrayList<FormRuleActionType>();
        try {
            FormRuleActionTypes types = getFormRules();
            list.addAll(types.getFormRuleActionTypes());
        } catch (IOException ignored) {
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static <T> T loadRuleAction(Class<T> serClass) {
        URL url = FormRuleActionTypes.class
                .getResource("/FormRuleActionTypes.xml");
        T result = null;
        try {
            if (url == null) {
                return serClass.newInstance();
            }
            Document doc = LocaleBuildUtils.getSaxReader().read(url);
            LocaleBuildUtils.replaceLocaleVars("FormRuleActionTypes.xml",doc,Lang.get().toString());
            result = (T) ObjectMapper.fromXML(doc.asXML(), serClass);
        }catch (Exception e) {
            try {
                result = serClass.newInstance();
            } catch (Exception ex) {
                result = null;
            }
        }
        return result;
    }

}
