/*
 * Static reads over the metadata tables: design and runtime metadata through MetadataReader,
 * runtime rows by number and key, the id, number and master relations of the form, entity and app
 * design tables, and term resources merged across several ids. The single-value reads return null
 * for a blank argument before any query, and the SQL ones also return null when no row matches.
 * Id-to-number lookups try the distributed cache under CacheType.Relation before the database. The
 * clean methods remove whole cache ids or the app-level entries of every app.
 */
package kd.bos.metadata.dao;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.db.SqlBuilder;
import kd.bos.entity.AppInfo;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.entity.DesignEntityMeta;
import kd.bos.metadata.entity.RuntimeEntityMeta;
import kd.bos.metadata.form.DesignFormMeta;
import kd.bos.metadata.form.RuntimeFormMeta;
import kd.sdk.annotation.SdkPublic;

/**
 * 元数据访问入口
 * <p>
 * Static reads of design and runtime metadata, of the id, number and master relations kept in
 * the design tables, and the clearing of the metadata caches.
 */
@SdkPublic
public class MetadataDao {

	private static final String FORMDESIGN_TABLE = "T_META_FORMDESIGN";
	private static final String ENTITYDESIGN_TABLE = "T_META_ENTITYDESIGN";
	private static final String BIZAPP_TABLE = "T_META_BIZAPP";
	private static final String TERM_TABLE = "T_META_TERM";

	/**
	 * Cache keys for the number kept under a form or entity id; FormmetaDaoPlugin removes entries
	 * under the same key names when it saves or deletes.
	 */
	private static final String CACHEKEY_FORMNUMBER = "formnumber";
	private static final String CACHEKEY_ENTITYNUMBER = "entitynumber";

	/**
	 * 缓存id：预置数据、门户应用
	 */
	private static final String CACHEID_PREINSDATA = "preinsdata";
	private static final String CACHEID_PORTALAPP = "portalapp";

	private MetadataDao() {
	}

	/**
	 * 读取设计时元数据（合并继承链，不含自身的扩展）
	 *
	 * @return the metadata, or null when no design row has the id
	 */
	public static AbstractMetadata readMeta(String id, MetaCategory category) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		MetadataReader reader = new MetadataReader();
		return reader.readMeta(id, getDesignMetaType(category));
	}

	/**
	 * 读取运行时元数据：合并继承链和全部启用的扩展
	 *
	 * @return the metadata, or null when no design row has the id
	 */
	public static AbstractMetadata readRuntimeMeta(String id, MetaCategory category) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		MetadataReader reader = new MetadataReader();
		// It uses the same reader and design type as readMeta and differs only in the two extra
		// arguments passed to the reader.
		return reader.readMeta(id, getDesignMetaType(category), true, false);
	}

	/**
	 * 取运行时元数据的id：编码对应的运行时行所属的元数据id，未生成运行时元数据时返回null
	 */
	public static String getRuntimeMetaId(String number, MetaCategory category) {
		if (StringUtils.isBlank(number)) {
			return null;
		}
		IDataEntityType runtimeType = getRuntimeMetaType(category);
		// The number is bound to both FNUMBER and FKEY, so only the row whose key is the number
		// itself matches, e.g. number "bd_material" finds its "bd_material" row and not its
		// "_formrules" row.
		String sql = String.format("select FID from %s where FNUMBER = ? and FKEY = ? ", runtimeType.getAlias());
		SqlParameter[] params = new SqlParameter[] { new SqlParameter(":FNUMBER", Types.VARCHAR, number),
				new SqlParameter(":FKEY", Types.VARCHAR, number) };
		// The route comes from the runtime type's route key, falling back to the meta route, and
		// only the first row's FID is returned.
		return DB.query(getDbRoute(runtimeType), sql, params, firstString("FID"));
	}

	/**
	 * 读取一行运行时元数据的数据
	 *
	 * @param number
	 *            表单或实体编码
	 * @param key
	 *            运行时行的key，如表单编码、"_formrules"
	 * @param type
	 *            运行时行的类型（RuntimeMetaType的值）
	 * @return the data, or null when no such row was written
	 */
	public static String loadRuntimeMetaData(String number, MetaCategory category, String key, int type) {
		if (StringUtils.isBlank(number)) {
			return null;
		}
		IDataEntityType runtimeType = getRuntimeMetaType(category);
		// Number, key and type must all match, and the FDATA of the first matching row is
		// returned.
		String sql = String.format("select FDATA from %s where FNUMBER = ? and FKEY = ? and FTYPE = ? ",
				runtimeType.getAlias());
		SqlParameter[] params = new SqlParameter[] { new SqlParameter(":FNUMBER", Types.VARCHAR, number),
				new SqlParameter(":FKEY", Types.VARCHAR, key), new SqlParameter(":FTYPE", Types.INTEGER, type) };
		return DB.query(getDbRoute(runtimeType), sql, params, firstString("FDATA"));
	}

	/**
	 * 根据编码取元数据id
	 */
	public static String getIdByNumber(String number, MetaCategory category) {
		if (StringUtils.isBlank(number)) {
			return null;
		}
		// Any category other than Entity reads the form design table, and when several rows share
		// the number the first one returned wins.
		String sql = String.format("select FID from %s where FNUMBER = ? ", getTableName(category));
		SqlParameter[] params = new SqlParameter[] { new SqlParameter(":FNUMBER", Types.VARCHAR, number) };
		return DB.query(DBRoute.meta, sql, params, firstString("FID"));
	}

	/**
	 * 根据表单id取表单编码，找到的编码放入分布式缓存
	 */
	public static String getNumberById(String id) {
		return getNumberById(id, FORMDESIGN_TABLE, CACHEKEY_FORMNUMBER);
	}

	/**
	 * 根据实体id取实体编码，找到的编码放入分布式缓存
	 */
	public static String getEntityNumberById(String id) {
		return getNumberById(id, ENTITYDESIGN_TABLE, CACHEKEY_ENTITYNUMBER);
	}

	private static String getNumberById(String id, String tableName, String cacheKey) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		// A cached number returns at once with no query; the entry sits under the id, with the
		// given cache key, in the Relation cache type.
		String number = MetaCacheUtils.getDistributeCache(id, cacheKey, CacheType.Relation.getValue());
		if (number != null) {
			return number;
		}
		String sql = String.format("select FNUMBER from %s where FID = ? ", tableName);
		SqlParameter[] params = new SqlParameter[] { new SqlParameter(":FID", Types.VARCHAR, id) };
		number = DB.query(DBRoute.meta, sql, params, firstString("FNUMBER"));
		// Only a found number is cached, so an id saved later is still looked up.
		if (StringUtils.isNotBlank(number)) {
			MetaCacheUtils.putDistributeCache(id, cacheKey, CacheType.Relation.getValue(), number);
		}
		return number;
	}

	/**
	 * 取实体的母版id；非扩展的实体（母版id为空）返回自身id，id不存在时返回null
	 */
	public static String getMasterId(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		String sql = String.format("select FID, FMASTERID from %s where FID = ? ", ENTITYDESIGN_TABLE);
		SqlParameter[] params = new SqlParameter[] { new SqlParameter(":FID", Types.VARCHAR, id) };
		return DB.query(DBRoute.meta, sql, params, new ResultSetHandler<String>() {
			@Override
			public String handle(ResultSet rs) throws Exception {
				if (!rs.next()) {
					return null;
				}
				String masterId = rs.getString("FMASTERID");
				// A blank master, not only a null one, counts as none, e.g. row (A, "") gives A
				// and row (B, A) gives A; only one level is followed, so the master's own
				// FMASTERID is not read.
				return StringUtils.isBlank(masterId) ? rs.getString("FID") : masterId;
			}
		});
	}

	/**
	 * 取表单所属的应用id
	 */
	public static String getAppIdByFormId(String formId) {
		if (StringUtils.isBlank(formId)) {
			return null;
		}
		String sql = String.format("select FBIZAPPID from %s where FID = ? ", FORMDESIGN_TABLE);
		SqlParameter[] params = new SqlParameter[] { new SqlParameter(":FID", Types.VARCHAR, formId) };
		return DB.query(DBRoute.meta, sql, params, firstString("FBIZAPPID"));
	}

	/**
	 * 取应用的主应用信息：扩展应用（FTYPE为2）给出其母版应用，其余应用给出自身
	 *
	 * @return the app, or null when the id names no app
	 */
	public static AppInfo getMasterAppInfo(String bizappId) {
		if (StringUtils.isBlank(bizappId)) {
			return null;
		}
		// It reads T_META_BIZAPP directly, with no app group table, unlike AppRebuilder.
		String sql = String.format("select FID, FNUMBER, FTYPE, FMASTERID, FBIZCLOUDID, FISV from %s where FID = ? ",
				BIZAPP_TABLE);
		SqlParameter[] params = new SqlParameter[] { new SqlParameter(":FID", Types.VARCHAR, bizappId) };
		String[] row = DB.query(DBRoute.meta, sql, params, new ResultSetHandler<String[]>() {
			@Override
			public String[] handle(ResultSet rs) throws Exception {
				if (!rs.next()) {
					return null;
				}
				return new String[] { rs.getString("FID"), rs.getString("FNUMBER"), rs.getString("FTYPE"),
						rs.getString("FMASTERID"), rs.getString("FBIZCLOUDID"), rs.getString("FISV") };
			}
		});
		if (row == null) {
			return null;
		}
		// An extension app answers for its master; a master that is itself missing gives null.
		if ("2".equals(row[2]) && StringUtils.isNotBlank(row[3]) && !StringUtils.equals(row[0], row[3])) {
			// For example, an extension app X with FTYPE 2 and FMASTERID M returns the AppInfo
			// built from M's row, while an extension whose FMASTERID is its own id is answered
			// from its own row.
			return getMasterAppInfo(row[3]);
		}
		// Only number, cloud id and ISV are copied; FID, FTYPE and FMASTERID serve only the
		// decision above.
		AppInfo appInfo = new AppInfo();
		appInfo.setNumber(row[1]);
		appInfo.setCloudId(row[4]);
		appInfo.setIsv(row[5]);
		return appInfo;
	}

	/**
	 * 加载元数据的术语资源
	 * <p>
	 * The rows of ids are read first and those of id last, so a term set on the metadata itself
	 * wins over one of its parents or extensions.
	 *
	 * @return item id → (property name → text per language)
	 */
	public static Map<String, Map<String, Object>> loadFullMetaTerm(IDataEntityType designerMetaType, String id,
			String[] ids) {
		// ids must not be null, since its length sizes the list; id is added after all of them.
		List<String> allIds = new ArrayList<>(ids.length + 1);
		for (String one : ids) {
			allIds.add(one);
		}
		allIds.add(id);
		SqlBuilder sqlBuilder = new SqlBuilder();
		sqlBuilder.append("select FID, FITEMID, FPROPNAME, FLOCALEID, FVALUE from " + TERM_TABLE + " where ")
				.appendIn("FID", allIds.toArray());
		// Rows are grouped by FID first because the query has no ORDER BY, so their order is not
		// fixed; the loop below then applies them in the order of allIds. The route comes from the
		// designer type's route key, falling back to the meta route.
		Map<String, List<String[]>> rowsById = DB.query(getDbRoute(designerMetaType), sqlBuilder,
				new ResultSetHandler<Map<String, List<String[]>>>() {
					@Override
					public Map<String, List<String[]>> handle(ResultSet rs) throws Exception {
						Map<String, List<String[]>> map = new HashMap<>();
						while (rs.next()) {
							map.computeIfAbsent(rs.getString("FID"), k -> new ArrayList<>())
									.add(new String[] { rs.getString("FITEMID"), rs.getString("FPROPNAME"),
											rs.getString("FLOCALEID"), rs.getString("FVALUE") });
						}
						return map;
					}
				});
		Map<String, Map<String, Object>> result = new HashMap<>();
		for (String one : allIds) {
			List<String[]> rows = rowsById.get(one);
			// An id with no term rows adds nothing.
			if (rows == null) {
				continue;
			}
			for (String[] row : rows) {
				// The result is keyed by FITEMID, not FID, so rows of different ids for the same
				// item merge into one property map.
				Map<String, Object> props = result.computeIfAbsent(row[0], k -> new HashMap<>());
				LocaleString value = (LocaleString) props.computeIfAbsent(row[1], k -> new LocaleString());
				// A later row for the same item, property and language is set on the same
				// LocaleString after the earlier one, which is how the order of allIds decides the
				// winner.
				value.setItem(row[2], row[3]);
			}
		}
		return result;
	}

	/**
	 * 清除预置数据缓存
	 */
	public static void cleanPreinsdataCache() {
		MetaCacheUtils.removeDistributeCache(CACHEID_PREINSDATA);
	}

	/**
	 * 清除门户应用缓存
	 */
	public static void cleanAllPortalAppCache() {
		MetaCacheUtils.removeDistributeCache(CACHEID_PORTALAPP);
	}

	/**
	 * 清除全部应用的应用级元数据缓存
	 */
	public static void cleanAllAppMetadataCache() {
		// Every app in the table is read, with no app group, and blank numbers are dropped.
		String sql = String.format("select FNUMBER from %s ", BIZAPP_TABLE);
		List<String> numbers = DB.query(DBRoute.meta, sql, null, new ResultSetHandler<List<String>>() {
			@Override
			public List<String> handle(ResultSet rs) throws Exception {
				List<String> list = new ArrayList<>();
				while (rs.next()) {
					String number = rs.getString("FNUMBER");
					if (StringUtils.isNotBlank(number)) {
						list.add(number);
					}
				}
				return list;
			}
		});
		// An empty table, or one with only blank numbers, skips the removal call.
		if (!numbers.isEmpty()) {
			MetaCacheUtils.removeAppMetaDistributeCache(numbers.toArray(new String[numbers.size()]));
		}
	}

	private static IDataEntityType getDesignMetaType(MetaCategory category) {
		// Any category other than Entity, null included, maps to the form type; getRuntimeMetaType
		// and getTableName follow the same rule.
		return OrmUtils.getDataEntityType(category == MetaCategory.Entity ? DesignEntityMeta.class : DesignFormMeta.class);
	}

	private static IDataEntityType getRuntimeMetaType(MetaCategory category) {
		return OrmUtils.getDataEntityType(category == MetaCategory.Entity ? RuntimeEntityMeta.class : RuntimeFormMeta.class);
	}

	private static String getTableName(MetaCategory category) {
		return category == MetaCategory.Entity ? ENTITYDESIGN_TABLE : FORMDESIGN_TABLE;
	}

	private static DBRoute getDbRoute(IDataEntityType metaType) {
		String dbRouteKey = metaType.getDBRouteKey();
		// A type with no route key of its own is read from the meta route.
		return StringUtils.isBlank(dbRouteKey) ? DBRoute.meta : DBRoute.of(dbRouteKey);
	}

	private static ResultSetHandler<String> firstString(String column) {
		return new ResultSetHandler<String>() {
			@Override
			public String handle(ResultSet rs) throws Exception {
				// Only the first row is read, further rows are ignored, and no row gives null.
				if (rs.next()) {
					return rs.getString(column);
				}
				return null;
			}
		};
	}
}
