/*
 * Builds the list of available validation types by merging definitions read from per-package XML
 * resources with enabled rows from the metadata database, then filters that list for a given app,
 * entity and operation. The XML set is held in a static field and rebuilt once it is older than
 * the ValidationTypes timeout. It is localized in place for each new language on demand. Database
 * rows are cached separately in the local memory cache under a fixed key. load() returns a fresh
 * container on every call, but the ValidationType objects inside it are the cached instances, and
 * resetCache empties both caches so the next load rereads everything.
 */
package kd.bos.metadata.entity.validation;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.consts.BOSExtPackage;
import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.DcxmlSerializer;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.operate.OpDefinitionSource;
import kd.bos.lang.Lang;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.utils.LocalMemroyCacheUtil;
import kd.bos.utils.LocaleBuildUtils;
import kd.sdk.annotation.SdkPublic;

import org.dom4j.Document;

@SdkPublic
public class ValidationTypeLoader {
    private static final Log LOG = LogFactory.getLog(ValidationTypeLoader.class);
    private static final String EXT_VALIDATION_TYPES_FROM_DB = "extValidationTypesFromDB";
    private static ValidationTypes cacheTypes;
    private static final String XML_FILENAME = "/ValidationTypes_";
    private static final String XML_ENDSUFFIX = ".xml";
    /**
     * Data entity types for ValidationType and ValidationTypes, filled once by the static block
     * and handed to every DcxmlSerializer created in get, so XML elements can be bound to these
     * classes.
     */
    private static List<IDataEntityType> dts = new ArrayList<>();

    static {
        dts.add(OrmUtils.getDataEntityType(ValidationType.class));
        dts.add(OrmUtils.getDataEntityType(ValidationTypes.class));
    }

    public static void resetCache() {
        // Nulling the field forces the next load to rebuild from XML; the database cache is
        // cleared alongside so both sources are refreshed together.
        cacheTypes = null;
        LocalMemroyCacheUtil.clear(EXT_VALIDATION_TYPES_FROM_DB);
    }

    //Load cached xml types plus types from the database.
    public static synchronized ValidationTypes load() {
        // The XML set is rebuilt when missing or expired; a rebuilt set is already localized for
        // the current language by loadFromXml.
        if (cacheTypes == null || cacheTypes.isCacheOverTime()) {
            cacheTypes = loadFromXml();
        }
        // A cached set built under another language gets the current language's texts added in
        // place; languages loaded earlier stay recorded, so one cached set serves several
        // languages.
        if (!cacheTypes.isLoaded(Lang.get())) {
            fillLoacle(cacheTypes, Lang.get());
        }
        // XML types come first, then database types; entries are appended without merging by id,
        // so an id defined in both sources appears twice.
        ValidationTypes types = new ValidationTypes();
        types.getTypes().addAll(cacheTypes.getTypes());
        types.getTypes().addAll(loadFromDB().getTypes());
        return types;
    }


    /**
     * The left join yields one row per locale of each validator, or a single row with null locale
     * columns when no translation exists; only rows whose fenable equals the bound parameter are
     * read.
     */
    private static final String SQL_VALIDATIONTYPES = "select a.fid, a.fnumber, a.ferrorlevel, a.fformid, a.frunclass, a.fisv, a.frange, a.fopwhitelist, a.fopblacklist, b.fname, b.fdesc, B.FLocaleId from t_dm_validator a left join t_dm_validator_L b on B.FId=A.FId where a.fenable = ?";

    /**
     * Returns the cached database set while it is younger than the timeout, otherwise queries
     * again. If the query throws, the error is logged and an empty list is cached, so the query is
     * not repeated until the cache expires or is reset.
     */
    private static ValidationTypes loadFromDB() {
        ValidationTypes validationTypes = (ValidationTypes) LocalMemroyCacheUtil.get(EXT_VALIDATION_TYPES_FROM_DB);
        if (null != validationTypes && !validationTypes.isCacheOverTime()) {
            return validationTypes;
        }
        SqlParameter enable = new SqlParameter(1, "1");
        SqlParameter[] parameters = {enable};
        List<ValidationType> validationTypeList = new ArrayList<>();
        try {
            validationTypeList = DB.query(DBRoute.meta, SQL_VALIDATIONTYPES, parameters, rs -> {
                // Rows are grouped by fid: the first row of a validator builds the object, later
                // rows only add their locale's name and description. Rows (fid 7, zh_CN) and (fid
                // 7, en_US) give one type whose name holds both texts.
                Map<String /*fid*/, ValidationType> map = new HashMap<>(32);
                while (rs.next()) {
                    String fid = rs.getString("fid");
                    String flocalId = rs.getString("FLocaleId");
                    if (!map.containsKey(fid)) {
                        ValidationType validationType = new ValidationType();
                        // fnumber id
                        String fNumber = rs.getString("fnumber");
                        // The type id comes from fnumber, so fid serves only to group the joined
                        // rows.
                        validationType.setId(fNumber);
                        validationType.setSettingFormId(rs.getString("fformid"));
                        validationType.setRunClass(rs.getString("frunclass"));
                        validationType.setErrorLevel(rs.getString("ferrorlevel"));
                        validationType.setOpWhiteList(rs.getString("fopwhitelist"));
                        validationType.setOpBlackList(rs.getString("fopblacklist"));
                        String fName = rs.getString("fname");
                        LocaleString name = new LocaleString(flocalId, fName);
                        validationType.setName(name);
                        String fdesc = rs.getString("fdesc");
                        LocaleString desc = new LocaleString(flocalId, fdesc);
                        validationType.setDesc(desc);
                        String range = rs.getString("frange");
                        // Only the value "all" sets applied range 0, meaning the type applies
                        // everywhere; any other value leaves the applied range as the new
                        // ValidationType has it.
                        switch (range) {
                            case "all":
                                validationType.setAppliedRange(0);
                                break;
                            default:
                                break;
                        }
                        // Marks the type as a database extension, as opposed to the XML source set
                        // in loadFromXmlOri.
                        validationType.setSrcType(OpDefinitionSource.DM_EXT);
                        map.put(fid, validationType);
                    } else {
                        ValidationType validationType = map.get(fid);
                        String fName = rs.getString("fname");
                        LocaleString name = validationType.getName();
                        if (null == name) {
                            name = new LocaleString();
                            validationType.setName(name);
                        }
                        name.put(flocalId, fName);
                        String fdesc = rs.getString("fdesc");
                        LocaleString desc = validationType.getDesc();
                        if (null == desc) {
                            desc = new LocaleString();
                            validationType.setDesc(desc);
                        }
                        desc.put(flocalId, fdesc);
                    }
                }
                List<ValidationType> list = new ArrayList<>(map.size());
                list.addAll(map.values());
                return list;
            });
        } catch (Exception e) {
            LOG.error("validation loadFromDB error:{}", e);
        }

        validationTypes = new ValidationTypes();
        validationTypes.setTypes(validationTypeList);
        LocalMemroyCacheUtil.put(EXT_VALIDATION_TYPES_FROM_DB, validationTypes);

        return validationTypes;
    }

    //Filter all loaded types by whether they apply.
    public static ValidationTypes load(String appNumber, String entityNumber, String opType) {
        // Keeps the order produced by load; each entry is tested by canAppliy.
        ValidationTypes types = new ValidationTypes();
        ValidationTypes allTypes = load();
        for (ValidationType validationType : allTypes.getTypes()) {
            if (canAppliy(validationType, appNumber, entityNumber, opType)) {
                types.getTypes().add(validationType);
            }
        }
        return types;
    }

    private static ValidationTypes loadFromXml() {
        // Texts are first read in zh_CN, then the current language is layered on; when the current
        // language is zh_CN, fillLoacle returns at once because loadFromXmlOri already marks it
        // loaded.
        final ValidationTypes types = ValidationTypeLoader.loadFromXmlOri();
        fillLoacle(types, Lang.get());
        return types;
    }

    @SuppressWarnings("deprecation")
    private static void fillLoacle(ValidationTypes types, Lang lang) {
        // Each language is processed once per set; setLoaded at the end records it.
        if (types.isLoaded(lang)) {
            //already loaded
            return;
        }
        final String langStr = lang.toString();
        // Indexes the loaded types by id so each package's localized XML can be matched to them;
        // localized entries whose id is not indexed are skipped.
        Map<String, ValidationType> dict = new HashMap<>(10);
        for (ValidationType type : types.getTypes()) {
            dict.put(type.getId(), type);
        }
        // Every package's XML is read again in the target language, and only non-blank name and
        // description texts overwrite the target's entry for that language.
        for (String cloudNumber : BOSExtPackage.getExtPackageNumbers()) {
            ValidationTypes currTypes = ValidationTypeLoader.get(cloudNumber, lang);
            for (ValidationType validateType : currTypes.getTypes()) {
                ValidationType target = dict.get(validateType.getId());
                if (target == null) {
                    continue;
                }
                if (StringUtils.isNotBlank(validateType.getName().getItem(langStr))) {
                    target.getName().setItem(langStr, validateType.getName().getItem(langStr));
                }
                if (StringUtils.isNotBlank(validateType.getDesc().getItem(langStr))) {
                    target.getDesc().setItem(langStr, validateType.getDesc().getItem(langStr));
                }
            }
        }
        //根据当前语言去翻译
        if (!Boolean.getBoolean("sys.domainmodel.oldlocale.disable")) {//开关掉这个处理逻辑
            for (ValidationType validationType : types.getTypes()) {
                LocaleString name = validationType.getName();
                if (name != null && StringUtils.equals(name.getItem(langStr), name.getItem(Lang.zh_CN.toString()))) {
                    LocaleString res_name = ResManager.getLocaleString(" ", "DM_Name_" + validationType.getId(), "ValidationType");
                    if (StringUtils.isNotBlank(res_name.getItem(langStr))) {
                        validationType.getName().setItem(langStr, res_name.getItem(langStr));
                    }
                }
                LocaleString desc = validationType.getDesc();
                if (desc != null && StringUtils.equals(desc.getItem(langStr), desc.getItem(Lang.zh_CN.toString()))) {
                    LocaleString res_Desc = ResManager.getLocaleString(" ", "DM_Desc_" + validationType.getId(), "ValidationType");
                    if (StringUtils.isNotBlank(res_Desc.getItem(langStr))) {
                        validationType.getDesc().setItem(langStr, res_Desc.getItem(langStr));
                    }
                }
            }
        }
        types.setLoaded(lang);
    }

    public static ValidationTypes loadFromXmlOri() {
        ValidationTypes types = new ValidationTypes();
        // These lists only feed the info log written after the loop.
        List<String> notExistCloudNumbers = new ArrayList<>(200);
        List<String> existCloudNumbers = new ArrayList<>(100);
        List<String> typeNames = new ArrayList<>(10);
        for (String cloudNumber : BOSExtPackage.getExtPackageNumbers()) {
            // Reads each package in zh_CN; other languages are added later by fillLoacle.
            ValidationTypes currTypes = ValidationTypeLoader.get(cloudNumber, Lang.zh_CN);
            if (!currTypes.getTypes().isEmpty()) {
                types.getTypes().addAll(currTypes.getTypes());
                typeNames.clear();
                for (ValidationType validateType : currTypes.getTypes()) {
                    // Tags each XML type with its source kind and the package it came from.
                    validateType.setSrcType(OpDefinitionSource.XML);
                    validateType.setSrcApp(cloudNumber);
                    typeNames.add(validateType.getId());
                }
                existCloudNumbers.add(String.format("%s:[%s]", cloudNumber, StringUtils.join(typeNames.toArray(), ",")));
            } else {
                notExistCloudNumbers.add(cloudNumber);
            }
        }
        // The texts were read in zh_CN, so that language is recorded as loaded.
        types.setLoaded(Lang.zh_CN);
        LOG.info(String.format("校验器读取完毕：[%s]; 无校验器的应用：[%s]", StringUtils.join(existCloudNumbers.toArray(), ","), StringUtils.join(notExistCloudNumbers.toArray(), ",")));
        return types;
    }

    @SuppressWarnings("deprecation")
    private static ValidationTypes get(String cloudNumber, Lang lang) {
        // The resource name uses the lower-cased package number, so package "BOS" gives
        // "/ValidationTypes_bos.xml", looked up from the classpath root. A missing resource yields
        // an empty set, while a read or parse failure is rethrown unchecked.
        String fileName = XML_FILENAME + cloudNumber.toLowerCase() + XML_ENDSUFFIX;
        URL url = ValidationTypes.class.getResource(fileName);
        DcxmlSerializer ser = new DcxmlSerializer(dts);
        // The binder's locale id is set to the requested language so localized properties are
        // bound for that language.
        ser.getBinder().setLCId(lang.toString());
        ValidationTypes types = new ValidationTypes();
        if (url != null) {
            try {
                Document doc = LocaleBuildUtils.getSaxReader().read(url);
                // Locale variables in the document are replaced for the requested language before
                // deserializing.
                LocaleBuildUtils.replaceLocaleVars(fileName, doc, lang.toString());
                ValidationTypes t = (ValidationTypes) ser.deserialize(doc, null);
                if (t != null) {
                    types.getTypes().addAll(t.getTypes());
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return types;
    }

    /**
     * Checks run in order: a disabled type is rejected. When an operation type is given, a black
     * list containing it rejects, and a non-empty white list lacking it rejects. Then range 0
     * accepts, range 1 checks the app list, and range 2 compares the entity number ignoring case.
     * Any other range, or an empty list or entity, accepts. For example, white list "save,submit"
     * with opType "audit" returns false, while a blank opType skips both lists.
     */
    private static boolean canAppliy(ValidationType validationType, String appNumber,
                                     String entityNumber, String opType) {
        //0.禁用状态
        if (validationType.isDisabled()) {
            return false;
        }

        //1.黑白名单
        if (StringUtils.isNotBlank(opType)) {
            if (StringUtils.isNotBlank(validationType.getOpBlackList()) && ValidationTypeLoader.containsStr(validationType.getOpBlackList(), opType, ",")) {
                return false;
            }
            if (StringUtils.isNotBlank(validationType.getOpWhiteList()) && !ValidationTypeLoader.containsStr(validationType.getOpWhiteList(), opType, ",")) {
                return false;
            }
        }
        //2.作用范围
        if (validationType.getAppliedRange() == 0) {
            return true;
        }
        if (validationType.getAppliedRange() == 1) {
            //是否适用于所有应用
            if (StringUtils.isNotBlank(validationType.getAppNumbers())) {
                // Once an app list is set, a blank app number cannot match it, so the type is
                // rejected.
                if (StringUtils.isBlank(appNumber)) {
                    return false;
                }
                return ValidationTypeLoader.containsStr(validationType.getAppNumbers(), appNumber, ",");
            }
            return true;
        } else if (validationType.getAppliedRange() == 2) {
            if (StringUtils.isNotBlank(validationType.getEntityNumber())) {
                return StringUtils.equalsIgnoreCase(validationType.getEntityNumber(), entityNumber);
            }
        }
        return true;
    }

    /**
     * Splits str1 on the separator characters and compares each piece to str2 ignoring case;
     * ("save,Submit", "submit", ",") returns true.
     */
    private static boolean containsStr(String str1, String str2, String separatorChars) {
        String[] strings = StringUtils.split(str1, separatorChars);
        for (String string : strings) {
            if (StringUtils.equalsIgnoreCase(str2, string)) {
                return true;
            }
        }
        return false;
    }
}
