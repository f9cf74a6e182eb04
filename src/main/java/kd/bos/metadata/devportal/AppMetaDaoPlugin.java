/*
 * Rebuilds the runtime tables for apps and their menus from app design metadata. For each app in
 * saveRuntimeMeta, child apps are saved first. The app's rows are then deleted under both its
 * previous and current number. The app row, its per-language rows, spelling-dictionary entries,
 * menu rows and menu language rows are then rebuilt inside one new transaction, and the app caches
 * are cleared afterwards. The appGroup field decides the tables: getTableName and
 * getGrayDataEntityType add a group suffix for gray groups, and several lookups fall back to the
 * base group when the gray tables have no answer.
 */
package kd.bos.metadata.devportal;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.cache.CacheLoader;
import kd.bos.cache.ThreadCache;
import kd.bos.context.RequestContext;
import kd.bos.data.BusinessDataReader;
import kd.bos.data.BusinessDataWriter;
import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.dataentity.utils.Uuid16;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.db.SqlBuilder;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.entity.gray.AppGroupUtils;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.id.Base39Coder;
import kd.bos.inte.api.EnabledLang;
import kd.bos.inte.api.IInteService;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.dao.IMetadataDaoPlugIn;
import kd.bos.metadata.dao.MetaCacheUtils;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.dao.MetadataReader;
import kd.bos.metadata.form.DesignFormMeta;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.PrintMetadata;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.service.ServiceFactory;
import kd.bos.session.SystemPropertyUtils;
import kd.bos.util.PinYinUtil;

/**
 * 应用运行时构建插件
 *
 */
public class AppMetaDaoPlugin implements IMetadataDaoPlugIn {

	/** 应用运行时对象和对应的表名 */
	protected static final String T_META_APPRUNTIME_STR = "T_META_APPRUNTIME";
	/**
	 * Base name of the menu runtime table; it is always passed through getTableName, so a gray
	 * group reads and writes its suffixed copy.
	 */
	protected static final String T_META_MENURUNTIME_STR = "T_META_MENURUNTIME";

	// 表单对象和表名
	private static final String FORMDESIGN_TABLE = "T_META_FORMDESIGN";
	/**
	 * Key segment under which getNumberById stores a form's number in the distributed cache,
	 * alongside the form id.
	 */
	private static final String CACHEKEY_FORMNUMBER = "formnumber";

	/**
	 * Delete template; the table name comes from getTableName and the caller appends its own WHERE
	 * clause, usually an IN list built by SqlBuilder.appendIn.
	 */
	protected static final String DELETE_FROM = "DELETE FROM %s ";
	/**
	 * Prefix for an IN query on FAPPID; SqlBuilder.appendIn supplies the value list after it.
	 */
	protected static final String SELECT_FID_FROM_S_WHERE_FAPPID = "SELECT FID FROM %s WHERE FAPPID ";

	/**
	 * Takes two format arguments, the table name and a column suffix, so the type "isapphelper"
	 * checks column Fisapphelper; only the app id is bound as a parameter.
	 */
	private static final String SELECT_1_FROM_S_WHERE_FBIZAPPID_AND_F_S_1 = "select 1 from %s where FBIZAPPID = ? AND F%s = '1'";

	/**
	 * Gray-release group set through setAppGroup before saving; null, blank or "defaultGroup"
	 * selects the base tables, and any other value selects group-suffixed tables plus base-group
	 * fallbacks.
	 */
	private String appGroup;

	// 菜单多语种数据分批保存的批次大小
	private static final String APPREBUILD_MENU_BATCHSIZE = "apprebuild.menusize";
	/**
	 * Read once when the class loads, from the JVM system property apprebuild.menusize (default
	 * 9); a non-integer value makes class initialisation fail with NumberFormatException.
	 */
	private static final int BATCH_SIZE = Integer.parseInt(System.getProperty(APPREBUILD_MENU_BATCHSIZE, "9"));

	public String getAppGroup() {
		return appGroup;
	}

	@Override
	public void setAppGroup(String appGroup) {
		this.appGroup = appGroup;
	}

	/**
	 * Reads the cloud number from T_META_BIZCLOUD, which is never group-suffixed, and returns null
	 * when no row matches; the caller passes " " for a missing cloud id and turns a null result
	 * into " ".
	 */
	private String getCloudNumberById(String id) {
		String sql = String.format("select FNUMBER from %s where FID = ? ", "T_META_BIZCLOUD");
		SqlParameter[] params = new SqlParameter[] { new SqlParameter(":FID", java.sql.Types.VARCHAR, id) };
		ResultSetHandler<String> action = rs -> {
			if (rs.next()) {
				return rs.getString("FNUMBER");
			}
			return null;
		};

		return DB.query(DBRoute.meta, sql, params, action);
	}

	/**
	 * Hook that chooses which metadata becomes runtime rows; this default loads only the master
	 * app (second argument true) and ignores currentMetaId. The caller throws on an empty list and
	 * skips null elements.
	 */
	protected List<AbstractMetadata> buildRuntimeMetaList(AppDesignMetaReader reader, String appMasterId,
			String currentMetaId) {
		List<AbstractMetadata> list = new ArrayList<>();
		list.add(reader.loadMeta(appMasterId, true));
		return list;
	}

	/**
	 * Loads the runtime row currently stored under this app id through the group-aware type, or
	 * null when none exists; the caller reads its stored number so rows written under an earlier
	 * number can be deleted.
	 */
	protected AppRuntimeMeta getAppRuntimeMeta(AppMetadata appRuntimeMetadata, String id) {
		String[] ids = { id };
		IDataEntityType dataEntityType = getGrayDataEntityType(OrmUtils.getDataEntityType(AppRuntimeMeta.class));
		Object[] datas = BusinessDataReader.load(ids, dataEntityType);
		if (datas.length > 0) {
			return (AppRuntimeMeta) datas[0];
		}
		return null;
	}

	/**
	 * Deletes by app number, not id: language rows first, then main rows, for every number given.
	 * The spelling-dictionary row is keyed by the metadata id instead, and it is removed only
	 * while the tenant property use.spelldict is on (default true).
	 */
	protected void deleteAppRuntimeMeta(AppMetadata appRuntimeMetadata, String... numbers) {
		SqlBuilder deleteLangSql = new SqlBuilder();
		deleteLangSql.appendIn(String.format(DELETE_FROM, getTableName("T_META_APPRUNTIME_L")) + " WHERE FAPPID ",
				numbers);
		DB.execute(DBRoute.meta, deleteLangSql);
		SqlBuilder deleteSql = new SqlBuilder();
		deleteSql.appendIn(String.format(DELETE_FROM, getTableName(T_META_APPRUNTIME_STR)) + " WHERE FAPPID ", numbers);
		DB.execute(DBRoute.meta, deleteSql);
		if (SystemPropertyUtils.getBooleanExt(RequestContext.get().getTenantId(), "use.spelldict", true)) {
			String id = appRuntimeMetadata.getId();
			SqlBuilder deleteAppDictDql = new SqlBuilder();
			deleteAppDictDql.appendIn(
					String.format(DELETE_FROM, getTableName("t_meta_dataspelldict")) + " WHERE FOBJID ",
					new String[] { id });
			DB.execute(DBRoute.meta, deleteAppDictDql);
		}
	}

	/**
	 * The ORM type is taken from the first element's class, so every element must be of the same
	 * runtime class; an empty array writes nothing.
	 */
	protected void saveRuntimeMetaToDb(AbstractMetadata appRuntimeMetadata, Object[] runtimeMetas) {
		if (runtimeMetas.length == 0) {
			return;
		}
		// BD_APPRUNTIME,BD_APPRUNTIME_L,BD_APPSTARTED
		IDataEntityType runtimeMetaType = getGrayDataEntityType(OrmUtils.getDataEntityType(runtimeMetas[0].getClass()));
		BusinessDataWriter.save(runtimeMetaType, runtimeMetas);
	}

	/**
	 * Writes spelling-mapping entities, which carry full and first-letter pinyin for an app or
	 * menu, into the group-aware table.
	 */
	protected void saveAppAndMenuName(Object[] appAndName) {
		IDataEntityType appAndMenuNameType = getGrayDataEntityType(
				OrmUtils.getDataEntityType(SpellMappingEntity.class));
		BusinessDataWriter.save(appAndMenuNameType, appAndName);
	}

	/**
	 * Same save path as the protected overload, without the metadata argument.
	 */
	private void saveRuntimeMetaToDb(Object[] runtimeMetas) {
		if (runtimeMetas.length == 0) {
			return;
		}
		// BD_APPRUNTIME,BD_APPRUNTIME_L,BD_APPSTARTED
		IDataEntityType runtimeMetaType = getGrayDataEntityType(OrmUtils.getDataEntityType(runtimeMetas[0].getClass()));
		BusinessDataWriter.save(runtimeMetaType, runtimeMetas);
	}

	/**
	 * Language rows and dictionary rows are keyed by menu id, not by app number, so the menu ids
	 * are queried first. Then the language rows, the menu rows (by FAPPID) and, when use.spelldict
	 * is on, the dictionary rows are deleted. If the query finds no menus, nothing is deleted at
	 * all.
	 */
	protected void deleteMenuRuntimeMeta(AppMetadata appRuntimeMetadata, String... numbers) {
		SqlBuilder selectMenuLangFIDSql = new SqlBuilder();
		selectMenuLangFIDSql.appendIn(
				String.format(SELECT_FID_FROM_S_WHERE_FAPPID, getTableName(T_META_MENURUNTIME_STR)), numbers);
		ResultSetHandler<List<Object>> callBackLangHanlder = rs -> {
			List<Object> menuIds1 = new ArrayList<>();
			try {
				while (rs.next()) {
					Object menuId = rs.getObject("FID");
					menuIds1.add(menuId);
				}
			} catch (SQLException e) {
				throw new KDException(e, BosErrorCode.sQL, String.format("Error:%s", e.getMessage()));
			}
			return menuIds1;
		};
		// The handler returns an empty list when nothing matches, so menuIds is not null here.
		List<Object> menuIds = DB.query(DBRoute.meta, selectMenuLangFIDSql, callBackLangHanlder);
		if (!menuIds.isEmpty()) {
			String deleteMenuLangSql = String.format("DELETE FROM %s WHERE FID = ?",
					getTableName("T_META_MENURUNTIME_L"));
			List<Object[]> list = new ArrayList<>(10);
			for (int i = 0; i < menuIds.size(); i++) {
				Object[] param = { menuIds.get(i) };
				list.add(param);
			}
			// One parameter set per collected menu id, all sent as one JDBC batch.
			DB.executeBatch(DBRoute.meta, deleteMenuLangSql, list);
			SqlBuilder deleteMenuSql = new SqlBuilder();
			deleteMenuSql.appendIn(
					String.format(DELETE_FROM, getTableName(T_META_MENURUNTIME_STR)) + " WHERE FAPPID ", numbers);
			DB.execute(DBRoute.meta, deleteMenuSql);
			if (SystemPropertyUtils.getBooleanExt(RequestContext.get().getTenantId(), "use.spelldict", true)) {
				SqlBuilder deleteMenuDictDql = new SqlBuilder();
				deleteMenuDictDql
						.appendIn(String.format(DELETE_FROM, getTableName("t_meta_dataspelldict")) + " WHERE FOBJID",
								menuIds);
				DB.execute(DBRoute.meta, deleteMenuDictDql);
			}
		}
	}

	/**
	 * Base-group callers get the type unchanged. For a gray group the type is cloned, so the
	 * instance passed in keeps its own alias, and the clone's alias becomes the suffixed table
	 * name, e.g. T_META_APPRUNTIME becomes T_META_APPRUNTIME_g1 for group g1.
	 */
	protected IDataEntityType getGrayDataEntityType(IDataEntityType dataEntityType) {
		// 非灰度组则使用原来的表
		if (StringUtils.isBlank(appGroup) || "defaultGroup".equals(appGroup)) {
			// Returned as is, so base-group saves use the ORM type's own table.
			return dataEntityType;
		}
		IDataEntityType det;
		try {
			det = (IDataEntityType) dataEntityType.clone();
		} catch (CloneNotSupportedException e) {
			throw new KDException(e, BosErrorCode.bOS, e.getMessage());
		}
		// getTableName appends "_" plus the group, so this relies on the alias being the plain
		// table name.
		det.setAlias(getTableName(det.getAlias()));
		return det;
	}

	/**
	 * Only AppMetadata entries are processed; other metadata types in the array are ignored. An
	 * exception for one app rolls back that app's transaction and propagates, so later apps in the
	 * array are not rebuilt.
	 */
	@Override
	public void saveRuntimeMeta(boolean isDraft, AbstractMetadata[] metadatas) {
		AppDesignMetaReader adr = new AppDesignMetaReader();
		adr.setAppGroup(appGroup);
		for (AbstractMetadata metadata : metadatas) {
			if (metadata instanceof AppMetadata) {
				String curId = metadata.getId();
				// Child apps are those whose FPARENTID is this app's id; each is loaded as design
				// metadata and saved through AppWriter before the parent's runtime rows are built.
				List<String> relIds = getSubApps(curId);
				List<AppMetadata> metas = new ArrayList<>();
				if (relIds != null) {
					for (String relId : relIds) {
						AppMetadata appMeta = (AppMetadata) adr.loadMeta(relId, false);
						metas.add(appMeta);
					}
				}
				// getSubApps never returns null, so metas is empty only when the app has no
				// children.
				if (metas.size() > 0) {
					AppWriter writer = new AppWriter();
					writer.setAppGroup(appGroup);
					writer.save(metas.toArray(new AppMetadata[metas.size()]));
				}
				AppMetadata appMetadata = (AppMetadata) metadata;
				String appMetaId = appMetadata.getId();

				// The number-to-id cache is refreshed before the build, using the current design
				// number.
				adr.updateAppNumberAndIdCache(appMetaId, appMetadata.getNumber());

				// 以主应用的元数据ID为准，及FMasterID，构建运行时元数据；非扩展应用以自身ID为准
				String appMetaMasterId = appMetadata.getMasterId();
				if (!"2".equals(appMetadata.getDevType())) {
					appMetaMasterId = appMetadata.getId();
				}
				// 构建运行时元数据列表，默认只包含主应用
				List<AbstractMetadata> runtimeMetaList = buildRuntimeMetaList(adr, appMetaMasterId, curId);
				// 如果主应用的元数据，不存在，则抛出异常
				if (runtimeMetaList.isEmpty()) {
					// Reached only when the hook returns no element; the default hook always
					// returns one, though that element may be null.
					throw new KDException(BosErrorCode.nullError, "appMetadata is null");
				}
				// 主应用设计时元数据，有可能为空
				AppMetadata appDesignMetadata = (AppMetadata) adr.loadMeta(appMetaMasterId, false);
				// Languages are fetched once per app and reused for the app and every menu.
				List<String> langs = getEnableLangs();
				for (AbstractMetadata r : runtimeMetaList) {
					AppMetadata appMetadataFull = (AppMetadata) r;
					// Only for an extension app (its id differs from the master id) does the
					// master's design deploy status overwrite the loaded runtime metadata's
					// status.
					if (!appMetaId.equals(appMetaMasterId) && appMetadataFull != null && appDesignMetadata != null) {
						String deployStatus = appMetadataFull.getAppElement().getDeployStatus();
						String masterDeployStatus = appDesignMetadata.getAppElement().getDeployStatus();
						if (!masterDeployStatus.equals(deployStatus)) {
							appMetadataFull.getAppElement().setDeployStatus(masterDeployStatus);
						}
					}

					// This null check comes after the status block because that block guards
					// against null on its own.
					if (appMetadataFull == null) {
						continue; // 若元数据不存在，则跳过
					}
					String number = appMetadataFull.getNumber(); // 应用标识

					// 应用标识为空时以空格代替
					if (number == null) {
						// A single space stands for a missing value in the runtime columns, and
						// the same is done for id, cloud id, user type and the rest below.
						number = " ";
					}
					String id = appMetadataFull.getId();
					if (id == null) {
						id = " ";
					}
					Short seq = appMetadataFull.getAppElement().getSeq(); // 顺序号
					String cloudId = appMetadataFull.getBizCloudID(); // 云id
					if (cloudId == null) {
						cloudId = " ";
					}
					// With a missing cloud id the lookup runs with " " and, finding nothing,
					// yields " ".
					String cloudNum = getCloudNumberById(cloudId); // 云number
					// 云number为空时以空格代替
					if (cloudNum == null) {
						cloudNum = " ";
					}
					String dbRoute = appMetadataFull.getAppElement().getDbRoute(); // 数据路由
					String image = appMetadataFull.getAppElement().getImage(); // 图标
					String homeId = appMetadataFull.getAppElement().getMainFormID(); // 首页id
					String homeNum = " "; // 首页number设定为空格
					String homeURL = " ";
					String mainFormType = appMetadataFull.getAppElement().getMainFormType(); // 首页类型
					String isv = appMetadataFull.getIsv(); // 开发商
					// Main form type "1" means the home is a URL, so homeURL is kept and the form
					// id and number are blanked. Otherwise the home is a form: its number is
					// resolved from the form id, and both are blanked when the id is blank or its
					// number cannot be found.
					if ("1".equals(mainFormType)) {
						homeURL = appMetadataFull.getAppElement().getHomeURL(); // 首页地址
						homeNum = " ";
						homeId = " ";
					} else {
						// mainform为表单时需要置为空格
						homeURL = " "; // 不使用的字段设置为空格
						if (StringUtils.isNotBlank(homeId)) {
							// No prefetched map exists yet here, so the number comes from the
							// thread cache, the distributed cache or the database.
							homeNum = getFormNumberById(homeId, null); // 首页
							if (homeNum == null) {
								homeId = " ";
								homeNum = " ";
							}
						} else {
							homeId = " ";
						}
					}
					String openType = appMetadataFull.getAppElement().getOpenType(); // 打开方式
					String allUserApp = appMetadataFull.getAppElement().getAllUserApp(); // 所有用户可用
					String userType = appMetadataFull.getAppElement().getUserType(); // 指定用户类型
					if (userType == null) {
						userType = " ";
					}
					String orgFunc = appMetadataFull.getAppElement().getOrgFunc(); // 指定组织范围
					if (StringUtils.isBlank(orgFunc)) {
						orgFunc = " ";
					}
					// One timestamp is shared by the app row and every menu row of this build.
					Timestamp curTime = new java.sql.Timestamp(System.currentTimeMillis()); // 更新时间
					// Example: an app renamed from abc to abd has a stored row with appid abc, so
					// rows for both abc and abd are deleted and new rows are written under abd
					// only.
					AppRuntimeMeta oldRuntimeMeta = getAppRuntimeMeta(appMetadataFull, id);
					String oldNumber = number;
					if (oldRuntimeMeta != null) {
						// 从自身或者主应用的构建后存到DB中，获取number，用于后面删除应用的菜单和应用
						oldNumber = oldRuntimeMeta.getAppid(); // 应用标识
					}
					// Each app gets its own new transaction; the deletes and inserts commit
					// together, and any Throwable marks it for rollback and is rethrown, so the
					// old rows survive a failed rebuild.
					try (TXHandle txh = TX.requiresNew()) {
						try {
							// 删除现有菜单和应用的数据
							deleteMenuRuntimeMeta(appMetadataFull, oldNumber, number);
							// Deleting under both numbers first makes the rebuild replace rows
							// rather than duplicate them.
							deleteAppRuntimeMeta(appMetadataFull, oldNumber, number);
							String visible = appMetadataFull.getAppElement().getVisible();

							String deployStatus = appMetadataFull.getAppElement().getDeployStatus();

							// 应用运行时构建开关
							boolean buildEnable = Boolean.getBoolean("appmeta.runtimebuild.enable");
							// 开关开启时，应用可见且已发布才构建运行时表；否则只删除运行时数据
							if (!buildEnable
									|| ("1".equals(visible) || "true".equals(visible)) && "2".equals(deployStatus)) {
								// 应用运行时表
								Map<String, Object> appDataXml = buildAppDataXml(image, dbRoute, mainFormType, homeURL,
										isv);
								// Boolean.getBoolean is false unless the JVM property
								// appmeta.runtimebuild.enable equals "true". With the switch off,
								// every app is rebuilt; with it on, only an app visible as "1" or
								// "true" and with deploy status "2" gets rows, and any other app
								// just loses its runtime rows. seq must not be null, since
								// shortValue is called on it.
								AppRuntimeMeta appRuntimeMeta = buildAppRuntimeMeta(number, id, seq.shortValue(),
										cloudId, cloudNum, dbRoute, image, homeId, homeNum, openType, allUserApp,
										userType, orgFunc, curTime, appDataXml);
								// Visibility and deploy status are not constructor arguments, so
								// they are set here before saving.
								appRuntimeMeta.setVisible(visible);
								appRuntimeMeta.setDeployStatus(deployStatus);
								// 保存数据到生成应用表T_META_APPRUNTIME、...
								saveRuntimeMetaToDb(appMetadataFull, new Object[] { appRuntimeMeta });

								// Name and description are read for each language in the loop
								// below, so both must be non-null LocaleStrings.
								LocaleString name = appMetadataFull.getAppElement().getName(); // 应用名字
								LocaleString desc = appMetadataFull.getAppElement().getDescription(); // 描述

								List<AppRuntimeMetaL> appRuntimeMetaLList = new ArrayList<>(langs.size());

								// One global id is reserved per enabled language, but the index
								// advances only for languages actually written. Example: with
								// three languages where only zh_CN and en_US have text, ids 0 and
								// 1 are used and id 2 is left unused.
								long[] appRunMetaPKs = DB.genGlobalLongIds(langs.size());
								int appMetaLIdx = 0;
								String fullSpellAppName = "";
								String firstSpellAppName = "";
								for (String lang : langs) {
									String nameLang = name.get(lang);
									// A language with a description but no name is still written,
									// with " " as the name.
									if (StringUtils.isBlank(nameLang) && StringUtils.isBlank(desc.get(lang))) {
										continue; // 名称和描述都为空则跳过；名称为空而描述不为空时仍需保存到BD_APPRUNTIME_L
									}
									if (nameLang == null) {
										nameLang = " ";
									}
									// Pinyin is derived only from the zh_CN name; with no zh_CN
									// name both spellings stay empty and no dictionary row is
									// written.
									if ("zh_CN".equalsIgnoreCase(lang) && StringUtils.isNotBlank(nameLang)) {
										fullSpellAppName = PinYinUtil.getFullSpellByName(nameLang);
										firstSpellAppName = PinYinUtil.getFirstSpellByName(nameLang);
									}
									// The language row is keyed by app number, matching the FAPPID
									// delete in deleteAppRuntimeMeta.
									AppRuntimeMetaL appRuntimeMetaL = buildAppRuntimeMetaL(appRunMetaPKs[appMetaLIdx],
											number, lang, nameLang, desc);
									appRuntimeMetaLList.add(appRuntimeMetaL);
									appMetaLIdx++;
								}
								// 语种表名为T_META_APPRUNTIME_L
								saveRuntimeMetaToDb(appMetadataFull, appRuntimeMetaLList.toArray());
								// The same tenant switch also gates menu dictionary rows below.
								boolean insertPy2Dic = SystemPropertyUtils.getBooleanExt(
										RequestContext.get().getTenantId(), "use.spelldict", true);
								// Both spellings must be non-blank; the dictionary row's object id
								// is the app id, which deleteAppRuntimeMeta uses when it deletes.
								if (StringUtils.isNotBlank(fullSpellAppName) && StringUtils.isNotBlank(firstSpellAppName)
										&& insertPy2Dic) {
									SpellMappingEntity spellMappingEntity = new SpellMappingEntity();
									spellMappingEntity.setObjId(appRuntimeMeta.getId());
									spellMappingEntity.setType("app");
									spellMappingEntity.setFullSpell(fullSpellAppName.toLowerCase());
									spellMappingEntity.setFirstSpell(firstSpellAppName.toLowerCase());
									saveAppAndMenuName(new Object[] { spellMappingEntity });
								}

								// 白名单中开启应用帮助的应用，若还没有帮助中心菜单则追加
								boolean hasHelpCenterFlag = hasHelpCenterMenu(appMetadataFull);
								// The help menu is added to the in-memory menu list of the loaded
								// metadata, so it passes through the same build as the other
								// menus. It is added only when no menu id ends with "#hpce" and
								// the app's whitelist row has Fisapphelper set to '1'.
								if (!hasHelpCenterFlag && isAppWhiteList(appRuntimeMeta.getId(), "isapphelper")) {
									// The help menu's visibility is copied from the app, and the
									// app is already known to be visible when the switch is on.
									appMetadataFull.getAppMenus().add(buildHelpMenu(appMetadataFull));
								}
								/*-----------------------到目前为止，应用的2个表已经构建完成，下面构建菜单----------*/
								// 先一次从元数据取出所有表单的名字和编码，防止后续循环取元数据
								Map<String, LocaleString> formNameMap = getFormNameMap(appMetadataFull.getAppMenus(),
										langs);
								// Both maps are filled with one query each, so the loop below need
								// not query per menu.
								Map<String, String> formNumberMap = getFormNumberMap(appMetadataFull.getAppMenus());
								// 用于保存各个菜单生成的运行时对象
								List<MenuRuntimeMeta> menuRuntimeMetaList = new ArrayList<>(10);
								List<MenuRuntimeMetaL> menuRuntimeMetaLList = new ArrayList<>(10);
								int i = 0;
								// Includes the help menu if one was appended above.
								for (AppMenuElement menu : appMetadataFull.getAppMenus()) {
									// Only menus whose visible flag is "true" or "1" become
									// runtime rows.
									if (!("true".equals(menu.getVisible()) || "1".equals(menu.getVisible()))) {
										continue;
									}
									// Menu id becomes the row id, the parent link for child menus
									// and the key of the language rows.
									String menuId = menu.getId(); // 菜单id
									short menuSeq = menu.getSeq(); // 顺序号
									// 菜单存储的关联表单编码与表单id可能不一致，需进行判断进行转换
									String formId = menu.getFormNumber(); // 关联表单
									// The menu may store a form number and a form id that
									// disagree. If only the id is present, the number is resolved
									// from it. If both are present and the id's number differs, a
									// stored number that exists as a form number (current or base
									// group) wins and the id is re-resolved from it; otherwise the
									// id's number replaces the stored one. If the id has no
									// number, the id is re-resolved from the stored number.
									String bizFormId = menu.getFormId();
									if (StringUtils.isBlank(formId) && StringUtils.isNotBlank(bizFormId)) {
										formId = getFormNumberById(bizFormId, formNumberMap);
									} else if (StringUtils.isNotBlank(formId) && StringUtils.isNotBlank(bizFormId)) {
										String formNumById = getFormNumberById(bizFormId, formNumberMap);
										if (StringUtils.isNotBlank(formNumById)) {
											if (!formId.equals(formNumById)) {
												// Example: stored number bd_a and an id whose number
												// is bd_b. If bd_a exists, the id becomes bd_a's id;
												// otherwise the number becomes bd_b.
												if (checkNumber(formId)) {
													// FORM的ID存的不是number
													bizFormId = getFormIdByNumber(formId);
												} else {
													// When neither number exists as a form number, both
													// values are left as stored.
													if (checkNumber(formNumById)) {
														// FormNumber存储的有问题，修正
														formId = formNumById;
													}
												}
											}
										} else {
											// 解决无法取到formId问题
											bizFormId = getFormIdByNumber(formId);
										}

									}
									// The row stores the reconciled form number; bizFormId is used
									// only for the form-name lookup below.
									if (formId == null || formId.length() == 0) {
										formId = " ";
									}
									if (bizFormId == null || bizFormId.length() == 0) {
										bizFormId = " ";
									}
									String paramType = menu.getParameterType(); // 参数类型
									if (paramType == null || paramType.length() == 0) {
										paramType = " ";
									}
									String parameters = menu.getParameter(); // 参数
									String menuOpenType = menu.getOpenType(); // 菜单打开方式
									if (menuOpenType == null || menuOpenType.length() == 0) {
										menuOpenType = " ";
									}
									String permission = menu.getPermission(); // 功能权限点
									if (permission == null || permission.length() == 0) {
										permission = " ";
									}
									// A parent that is blank or not found in the app's menu map is
									// replaced by the app root id (the master id), so orphaned
									// menus hang off the app node.
									String menuParentId = menu.getParentId(); // 父级菜单，不存在时挂在应用主节点
									if (StringUtils.isBlank(menuParentId)
											|| appMetadataFull.getMapMenus().get(menuParentId) == null) {
										menuParentId = appMetaMasterId;
									}
									// Catches only the case where the master id itself is empty.
									if (menuParentId == null || menuParentId.length() == 0) {
										menuParentId = " ";
									}
									// 常用功能相关属性
									String naviVector = menu.getVectorImage();
									// Icons go both into their own columns and, when non-blank,
									// into the data JSON.
									String shortcutIcon = menu.getIconShortcut();

									LocaleString menuName = menu.getName(); // 名字
									LocaleString menuDesc = menu.getDescription(); // 描述
									// The prefetched map is looked up by the menu's stored form
									// number, not the reconciled one. On a miss or an empty value
									// the name is read from design metadata, which returns an
									// empty LocaleString rather than null, so formName.get below
									// does not fail.
									LocaleString formName = formNameMap.get(menu.getFormNumber()); // 关联表单名字
									if (formName == null || formName.isEmpty()) {
										formName = getFormNameFromMeta(bizFormId, formId);
									}
									// LinkedHashMap keeps insertion order in the serialized JSON;
									// with no icons the empty map is still serialized.
									Map<String, Object> menuDataXml = new LinkedHashMap<>();
									if (StringUtils.isNotBlank(naviVector)) {
										menuDataXml.put("naviVector", naviVector);
									}
									if (StringUtils.isNotBlank(shortcutIcon)) {
										menuDataXml.put("shortcutIcon", shortcutIcon);
									}

									// 菜单运行时表
									MenuRuntimeMeta menuRuntimeMeta = buildMenuRuntimeMeta(menuId, number, menuSeq,
											formId, paramType, parameters, menuOpenType, permission, menuParentId,
											naviVector, shortcutIcon, curTime, menuDataXml, menu.getMenuType(),
											menu.getLinkUrl());
									// All menu rows are saved in one call after the loop.
									menuRuntimeMetaList.add(menuRuntimeMeta); // 添加到批量保存的列表中

									// Same per-language id reservation as for the app: unused ids
									// are left over when languages are skipped.
									long[] menuMetaLPk = DB.genGlobalLongIds(langs.size());
									int menuMetaLIdx = 0;
									String fullSpellMenuName = "";
									String firstSpellMenuName = "";
									for (String lang : langs) { // 有那种语种，构建那种语种的，如果没有就不构建
										String menuName_Lang = menuName.get(lang); // 当前语种的名字
										// A language gets a row if any of name, description or
										// form name has text; a missing name is stored as " ".
										if (StringUtils.isBlank(menuName_Lang) && StringUtils.isBlank(menuDesc.get(lang))
												&& StringUtils.isBlank(formName.get(lang))) {
											continue; // 如果此种语言的名字、描述、表单名字都为空，则跳过，不用记录到BD_MENURUNTIME_L；
										}
										if (menuName_Lang == null) {
											menuName_Lang = " ";
										}
										// A menu dictionary row is written only when the app
										// itself had zh_CN spellings and the tenant switch is on;
										// its object id is the menu id, matching the menu
										// dictionary delete.
										if ("zh_CN".equalsIgnoreCase(lang) && StringUtils.isNotBlank(menuName_Lang)) {
											fullSpellMenuName = PinYinUtil.getFullSpellByName(menuName_Lang);
											firstSpellMenuName = PinYinUtil.getFirstSpellByName(menuName_Lang);
											// The app's spellings are checked here, not the
											// menu's.
											if (StringUtils.isNotBlank(fullSpellAppName)
													&& StringUtils.isNotBlank(firstSpellAppName) && insertPy2Dic) {
												SpellMappingEntity spellMappingEntity = new SpellMappingEntity();
												spellMappingEntity.setObjId(menuRuntimeMeta.getId());
												spellMappingEntity.setType("menu");
												spellMappingEntity.setFullSpell(fullSpellMenuName.toLowerCase());
												spellMappingEntity.setFirstSpell(firstSpellMenuName.toLowerCase());
												saveAppAndMenuName(new Object[] { spellMappingEntity });
											}
										}
										// 菜单多语种表
										MenuRuntimeMetaL menuRuntimeMetaL = buildMenuRuntimeMetaL(
												menuMetaLPk[menuMetaLIdx], menuId, lang, menuName_Lang, menuDesc,
												formName);
										menuRuntimeMetaLList.add(menuRuntimeMetaL);
										menuMetaLIdx++;
									}
									i++;
								}
								/* 一次批量保存 */
								if (!menuRuntimeMetaList.isEmpty()) {
									// Every element is a MenuRuntimeMeta, as the single-class rule
									// of saveRuntimeMetaToDb requires.
									saveRuntimeMetaToDb(appMetadataFull, menuRuntimeMetaList.toArray());

								}
								// 菜单多语种数据分批保存

								if (!menuRuntimeMetaLList.isEmpty()) {
									// Language rows are written in slices of BATCH_SIZE; example:
									// 20 rows with size 9 give slices [0,9), [9,18) and [18,20).
									for (int n = 0; n < menuRuntimeMetaLList.size(); n = n + BATCH_SIZE) {
										int startIndex = n;
										int endIndex = n + BATCH_SIZE;
										if (endIndex > menuRuntimeMetaLList.size()) {
											endIndex = menuRuntimeMetaLList.size();
										}
										// subList is a view of the list, and toArray copies the
										// slice into the array handed to the writer.
										List<MenuRuntimeMetaL> menuLSubList = menuRuntimeMetaLList.subList(startIndex,
												endIndex);
										saveRuntimeMetaToDb(appMetadataFull, menuLSubList.toArray());
									}
								}
							}

						} catch (Throwable e) {
							// Marking rollback before rethrowing makes the try-with-resources
							// close undo the deletes as well as the partial inserts.
							txh.markRollback();
							throw e;
						}
					}
					// 发布后清除缓存
					adr.cleanAppCache(appMetaId, appMetaMasterId, oldNumber);
					// 未指定应用分组时同时更新基础组应用元数据缓存
					if (appGroup == null) {
						// Caches are cleared only after the transaction has closed, using the old
						// number so entries under a previous number are dropped. A null group (not
						// a blank one) also refreshes the base group's number cache and clears its
						// app caches.
						AppDesignMetaReader adrWithDefaultGroup = new AppDesignMetaReader();
						adrWithDefaultGroup.setAppGroup("defaultGroup");
						adrWithDefaultGroup.updateAppNumberAndIdCache(appMetaId, appMetadata.getNumber());
						adrWithDefaultGroup.cleanAppCache(appMetaId, appMetaMasterId, oldNumber);
					}
				}
			}
		}

	}

	/**
	 * Returns an empty LocaleString, never null, unless both ids are non-blank and formId exists
	 * as a form number. The design form is read through the current group, and for a gray group a
	 * second reader with no group set is tried. Print models are read as PrintMetadata, anything
	 * else as FormMetadata.
	 */
	private LocaleString getFormNameFromMeta(String bizFormId, String formId) {
		LocaleString formName = new LocaleString();
		// checkNumber may query both the gray and base form-design tables.
		if (StringUtils.isNotBlank(bizFormId) && StringUtils.isNotBlank(formId) && checkNumber(formId)) {
			MetadataReader reader = new MetadataReader();
			reader.setAppGroup(appGroup);
			AbstractMetadata formMeta = reader.readMetaForMetadataDao(bizFormId,
					OrmUtils.getDataEntityType(DesignFormMeta.class), true, false);
			// The retry reader is created without setAppGroup.
			if (formMeta == null && isGrayGroup()) {
				// 取不到的，再取基础组的
				reader = new MetadataReader();
				formMeta = reader.readMetaForMetadataDao(bizFormId, OrmUtils.getDataEntityType(DesignFormMeta.class),
						true, false);
			}
			if (formMeta != null) {
				// The model type decides which cast is valid; casting a print model to
				// FormMetadata would fail.
				if ("PrintModel".equals(formMeta.getModelType())) {
					PrintMetadata pm = (PrintMetadata) formMeta;
					formName = pm.getName();
				} else {
					FormMetadata fm = (FormMetadata) formMeta;
					formName = fm.getName();
				}
			}
		}
		return formName;
	}

	/**
	 * Collects the form number of each menu whose form id is non-blank and matches those values
	 * against a.fid. The result is keyed by that column, which saveRuntimeMeta looks up by form
	 * number. Empty input yields an empty mutable map, never null.
	 */
	private Map<String, LocaleString> getFormNameMap(List<AppMenuElement> menuElementList, List<String> langs) {
		if (menuElementList != null && !menuElementList.isEmpty()) {
			Set<String> formIdList = new HashSet<>(10);
			menuElementList.forEach((menu) -> {
				// Null menus and menus with a blank form id are skipped.
				if (menu != null && StringUtils.isNotBlank(menu.getFormId())) {
					formIdList.add(menu.getFormNumber());
				}
			});
			// Skips the query when no menu has a form id.
			if (formIdList.isEmpty()) {
				return new HashMap<>(0);
			}
			Map<String, LocaleString> map = getRuntimeFormName(formIdList);
			return map;
		}
		return new HashMap<>(1);
	}

	/**
	 * 按菜单关联的表单ID批量取表单编码
	 * 
	 * @param menuElementList 菜单列表
	 */
	private Map<String, String> getFormNumberMap(List<AppMenuElement> menuElementList) {
		// Builds a form-id-to-number map from t_meta_formdesign, the base table regardless of
		// group, for menus with a non-blank form id; getFormNumberById checks this map before any
		// other lookup.
		if (menuElementList != null && !menuElementList.isEmpty()) {
			Set<String> formIdList = new HashSet<>(10);
			menuElementList.forEach((menu) -> {
				if (menu != null && StringUtils.isNotBlank(menu.getFormId())) {
					formIdList.add(menu.getFormId());
				}
			});
			if (formIdList.isEmpty()) {
				return new HashMap<>(0);
			}
			Map<String, String> map = getRuntimeFormNumber(formIdList);
			return map;
		}
		return new HashMap<>(1);
	}

	/**
	 * Joins the main-entity table with its language table and folds the rows into one LocaleString
	 * per id. Example: rows (F1, Sales, en_US) and (F1, Ventas, es_ES) give F1 mapped to both
	 * locales.
	 */
	private Map<String, LocaleString> getRuntimeFormName(Set<String> formIdList) {
		SqlBuilder sql = new SqlBuilder();
		sql.append(
				"select a.fid,b.fname,b.flocaleid from t_meta_mainentityinfo a join t_meta_mainentityinfo_l b on a.fid = b.fid where ",
				new Object[0]);
		sql.appendIn("a.fid", formIdList.toArray(new Object[formIdList.size()]));
		ResultSetHandler<Map<String, LocaleString>> callBackHanlder = rs -> {
			Map<String, LocaleString> map = new HashMap<String, LocaleString>(16);
			try {
				while (rs.next()) {
					String formId = rs.getString(1);
					String name = rs.getString(2);
					String localeId = rs.getString(3);
					LocaleString nameLocale = new LocaleString();
					// Reusing the existing LocaleString lets later rows for the same id add
					// locales instead of replacing earlier ones.
					if (map.get(formId) != null) {
						nameLocale = map.get(formId);
					}
					nameLocale.put(localeId, name);
					map.put(formId, nameLocale);
				}
			} catch (SQLException e) {
				throw new KDException(e, BosErrorCode.sQL, e.getMessage());
			}
			return map;
		};

		return DB.query(DBRoute.meta, sql, callBackHanlder);
	}

	/**
	 * One row per form id in the base design table; ids with no row are simply absent from the
	 * map.
	 */
	private Map<String, String> getRuntimeFormNumber(Set<String> formIdList) {
		SqlBuilder sql = new SqlBuilder();
		sql.append("select Fid,FNumber from t_meta_formdesign where ", new Object[0]);
		sql.appendIn("fid", formIdList.toArray(new Object[formIdList.size()]));
		ResultSetHandler<Map<String, String>> callBackHanlder = rs -> {
			Map<String, String> map = new HashMap<String, String>(16);
			try {
				while (rs.next()) {
					String formId = rs.getString(1);
					String number = rs.getString(2);
					map.put(formId, number);
				}
			} catch (SQLException e) {
				throw new KDException(e, BosErrorCode.sQL, e.getMessage());
			}
			return map;
		};

		return DB.query(DBRoute.meta, sql, callBackHanlder);
	}

	/**
	 * The primary key is the generated long in Base39 form; the menu id links the row to its menu.
	 * Description and form name are taken for the same language and may be null.
	 */
	private MenuRuntimeMetaL buildMenuRuntimeMetaL(long id, String menuId, String lang, String menuName_Lang,
			LocaleString menuDesc, LocaleString formName) {
		MenuRuntimeMetaL menuRuntimeMetaL = new MenuRuntimeMetaL();
		// Base39 keeps the key a string, as the pkid column expects.
		menuRuntimeMetaL.setPkid(Base39Coder.toString(id));
		menuRuntimeMetaL.setId(menuId);
		menuRuntimeMetaL.setLocaleid(lang);
		menuRuntimeMetaL.setName(menuName_Lang);
		menuRuntimeMetaL.setDescription(menuDesc.get(lang));
		menuRuntimeMetaL.setFormname(formName.get(lang));
		return menuRuntimeMetaL;
	}

	/**
	 * appid holds the app number, which deleteMenuRuntimeMeta matches through FAPPID. The data
	 * column is the JSON of menuDataXml.
	 */
	private MenuRuntimeMeta buildMenuRuntimeMeta(String menuId, String number, int menuSeq, String formId,
			String paramType, String parameters, String menuOpenType, String permission, String menuParentId,
			String naviVector, String shortcutIcon, Timestamp curTime, Map<String, Object> menuDataXml) {
		MenuRuntimeMeta menuRuntimeMeta = new MenuRuntimeMeta();
		menuRuntimeMeta.setId(menuId);
		menuRuntimeMeta.setAppid(number);
		menuRuntimeMeta.setSeq(menuSeq);
		menuRuntimeMeta.setFormid(formId);
		menuRuntimeMeta.setParamtype(paramType);
		menuRuntimeMeta.setParams(parameters);
		menuRuntimeMeta.setOpentype(menuOpenType);
		menuRuntimeMeta.setPermission(permission);
		menuRuntimeMeta.setParentid(menuParentId);
		menuRuntimeMeta.setNavivector(naviVector);
		menuRuntimeMeta.setShortcuticon(shortcutIcon);
		menuRuntimeMeta.setTimestamp(curTime);
		menuRuntimeMeta.setData(SerializationUtils.toJsonString(menuDataXml));
		return menuRuntimeMeta;
	}

	/**
	 * Adds the menu type and link URL on top of the base builder.
	 */
	private MenuRuntimeMeta buildMenuRuntimeMeta(String menuId, String number, int menuSeq, String formId,
			String paramType, String parameters, String menuOpenType, String permission, String menuParentId,
			String naviVector, String shortcutIcon, Timestamp curTime, Map<String, Object> menuDataXml, String menuType,
			String linkUrl) {
		MenuRuntimeMeta menuRuntimeMeta = buildMenuRuntimeMeta(menuId, number, menuSeq, formId, paramType, parameters,
				menuOpenType, permission, menuParentId, naviVector, shortcutIcon, curTime, menuDataXml);
		menuRuntimeMeta.setMenuType(menuType);
		menuRuntimeMeta.setLinkUrl(linkUrl);
		return menuRuntimeMeta;
	}

	/**
	 * Builds an in-memory help-centre menu opening the form bas_appstarted, with zh_CN and zh_TW
	 * names from the resource bundle and an English literal. Caption, name and description are
	 * each built from the same map.
	 */
	private AppMenuElement buildHelpMenu(AppMetadata appMetadataFull) {
		AppMenuElement appStarter = new AppMenuElement();
		String helpCenterUuid = Uuid16.create().toString(); // 帮助中心Uuid
		// The id is the first 11 characters of a new Uuid16 string plus "#hpce"; hasHelpCenterMenu
		// looks for that suffix.
		String subHelpCenterUuid = helpCenterUuid.substring(0, 11);
		String helpCenterId = subHelpCenterUuid + "#hpce"; // 帮助中心菜单id
		appStarter.setId(helpCenterId);
		// 32766 is one below Short.MAX_VALUE.
		Short appStartedMenuSeq = 32766;
		appStarter.setSeq(appStartedMenuSeq);
		appStarter.setFormNumber("bas_appstarted");
		appStarter.setNumber("helpcentermenu");
		appStarter.setParameter(" ");
		appStarter.setVectorImage("kdfont kdfont-tishixinxi_l");
		appStarter.setIconShortcut("/icons/pc/entrance/helpcentre.png");
		Map<String, String> locValues = new HashMap<>();
		locValues.put("zh_CN", ResManager.loadKDString("帮助中心", "AppMetaDaoPlugin_0", "bos-metadata", new Object[0]));
		locValues.put("zh_TW", ResManager.loadKDString("幫助中心", "AppMetaDaoPlugin_1", "bos-metadata", new Object[0]));
		locValues.put("en_US", "Help center");
		LocaleString asCaption = LocaleString.fromMap(locValues);
		appStarter.setCaption(asCaption);
		LocaleString asName = LocaleString.fromMap(locValues);
		appStarter.setName(asName);
		LocaleString asDesc = LocaleString.fromMap(locValues);
		appStarter.setDescription(asDesc);
		// The menu loop keeps only menus visible as "true" or "1", so the help menu follows the
		// app's flag.
		appStarter.setVisible(appMetadataFull.getAppElement().getVisible());
		return appStarter;
	}

	/**
	 * Keyed by app number (appid), matching the FAPPID delete of the app language table.
	 */
	private AppRuntimeMetaL buildAppRuntimeMetaL(long id, String number, String lang, String nameLang,
			LocaleString desc) {
		AppRuntimeMetaL appRuntimeMetaL = new AppRuntimeMetaL();
		appRuntimeMetaL.setPkid(Base39Coder.toString(id));
		appRuntimeMetaL.setAppid(number);
		appRuntimeMetaL.setLocaleid(lang);
		appRuntimeMetaL.setName(nameLang);
		appRuntimeMetaL.setDescription(desc.get(lang));
		return appRuntimeMetaL;
	}

	/**
	 * The number goes into appid and the metadata id into id; the data column is the JSON of
	 * appDataXml.
	 */
	private AppRuntimeMeta buildAppRuntimeMeta(String number, String id, int seq, String cloudId, String cloudNum,
			String dbRoute, String image, String homeId, String homeNum, String openType, String allUserApp,
			String userType, String orgFunc, Timestamp curTime, Map<String, Object> appDataXml) {
		AppRuntimeMeta appRuntimeMeta = new AppRuntimeMeta();
		appRuntimeMeta.setAppid(number);
		appRuntimeMeta.setId(id);
		appRuntimeMeta.setSeq(seq);
		appRuntimeMeta.setCloudid(cloudId);
		appRuntimeMeta.setCloudnum(cloudNum);
		appRuntimeMeta.setDbroute(dbRoute);
		appRuntimeMeta.setImage(image);
		appRuntimeMeta.setHomeid(homeId);
		appRuntimeMeta.setHomenum(homeNum);
		appRuntimeMeta.setOpentype(openType);
		appRuntimeMeta.setAlluserapp(allUserApp);
		appRuntimeMeta.setUsertype(userType);
		appRuntimeMeta.setOrgfunc(orgFunc);
		appRuntimeMeta.setTimestamp(curTime);
		appRuntimeMeta.setData(SerializationUtils.toJsonString(appDataXml));
		return appRuntimeMeta;
	}

	/**
	 * Only non-blank values are kept, so the " " placeholders drop out: a form-home app has
	 * homeURL " " and gets no homeURL key.
	 */
	private Map<String, Object> buildAppDataXml(String image, String dbRoute, String mainFormType, String homeURL,
			String isv) {
		Map<String, Object> appDataXml = new LinkedHashMap<>();
		if (StringUtils.isNotBlank(image)) {
			appDataXml.put("image", image);
		}
		if (StringUtils.isNotBlank(dbRoute)) {
			appDataXml.put("dbRoute", dbRoute);
		}
		if (StringUtils.isNotBlank(mainFormType)) {
			appDataXml.put("mainFormType", mainFormType);
		}
		if (StringUtils.isNotBlank(homeURL)) {
			appDataXml.put("homeURL", homeURL);
		}
		if (StringUtils.isNotBlank(isv)) {
			appDataXml.put("isv", isv);
		}
		return appDataXml;
	}

	/**
	 * Languages come from the internationalisation service's rebuild list, skipping entries with a
	 * blank number. Only when that list is null or empty does the fixed zh_CN, zh_TW, en_US list
	 * apply; a list holding only blank numbers gives no languages.
	 */
	private List<String> getEnableLangs() {
		IInteService inteService = ServiceFactory.getService(IInteService.class);
		List<EnabledLang> languages = inteService.getRebuildMetaLang();
		// Arrays.asList returns a fixed-size list; callers only iterate over it.
		if (!CollectionUtils.isEmpty(languages)) {
			List<String> langs = new ArrayList<>();
			for (EnabledLang language : languages) {
				if (StringUtils.isNotBlank(language.getNumber())) {
					langs.add(language.getNumber());
				}
			}
			return langs;
		}
		return Arrays.asList("zh_CN", "zh_TW", "en_US");
	}

	/**
	 * Checks the current group's design table first, then the base group's.
	 */
	private boolean checkNumber(String formId) {
		boolean isExists = checkNumber(appGroup, formId);
		if (!isExists) {
			return checkNumber("defaultGroup", formId);
		}
		return isExists;
	}

	/**
	 * True when at least one design row in the given group's table has this number; the select
	 * returns the constant 1, so rs.getInt(1) is positive.
	 */
	private boolean checkNumber(String appGroup, String formId) {
		String sql = String.format("select 1 from %s where FNUMBER = ? ",
				AppGroupUtils.getAppGroupTableName(appGroup, FORMDESIGN_TABLE));
		SqlParameter[] params = new SqlParameter[] { new SqlParameter("FNUMBGER", java.sql.Types.VARCHAR, formId), };

		return DB.query(DBRoute.meta, sql, params, new ResultSetHandler<Boolean>() {

			@Override
			public Boolean handle(ResultSet rs) throws Exception {
				if (rs.next()) {
					return rs.getInt(1) > 0;
				}
				return false;
			}
		});
	}

	/**
	 * The prefetched map is used when it holds a non-blank number for the id; otherwise the
	 * current group is queried, then the base group for gray groups. The result may be null.
	 */
	private String getFormNumberById(String bizFormId, Map<String, String> formNumberMap) {
		if (formNumberMap != null && StringUtils.isNotBlank(formNumberMap.get(bizFormId))) {
			return formNumberMap.get(bizFormId);
		}
		// Uses the cached lookup, so repeated ids in one thread cost one query.
		String number = getNumberById(appGroup, bizFormId);
		if (StringUtils.isBlank(number) && isGrayGroup()) {
			// 从基础组取
			number = getNumberById("defaultGroup", bizFormId);
		}
		return number;
	}

	/**
	 * Returns the form id that loadIdByNumber finds for a form number, or blank; for gray groups a
	 * reader with no group set is tried second.
	 */
	private String getFormIdByNumber(String formId) {
		MetadataReader reader = new MetadataReader();
		reader.setAppGroup(appGroup);
		String number = reader.loadIdByNumber(formId, MetaCategory.Form);
		if (StringUtils.isBlank(number) && isGrayGroup()) {
			// 从基础组取
			reader = new MetadataReader();
			// The retry reader is created without setAppGroup.
			number = reader.loadIdByNumber(formId, MetaCategory.Form);
		}
		return number;

	}

	/**
	 * Three levels: a ThreadCache entry keyed by the id plus ".formnumber", then the distributed
	 * cache under CACHEKEY_FORMNUMBER, then the group's design table. Only a non-blank result from
	 * the table is written to the distributed cache, so a missing form is queried again from a new
	 * thread.
	 */
	private String getNumberById(String appGroup, String id) {
		String number = ThreadCache.get(id + ".formnumber", new CacheLoader<String>() {

			@Override
			public String load() {
				// A distributed-cache hit skips the database and is returned as is.
				String num = MetaCacheUtils.getDistributeCache(id, CACHEKEY_FORMNUMBER, 0);
				if (num != null) {
					return num;
				}
				String sql = String.format("select FNumber from %s where FId = ? ",
						AppGroupUtils.getAppGroupTableName(appGroup, FORMDESIGN_TABLE));
				SqlParameter[] params = new SqlParameter[] { new SqlParameter(":FId", java.sql.Types.VARCHAR, id) };
				ResultSetHandler<String> action = new ResultSetHandler<String>() {

					@Override
					public String handle(ResultSet rs) throws Exception {
						if (rs.next()) {
							return rs.getString(1);
						}
						return null;
					}
				};
				num = DB.query(DBRoute.meta, sql, params, action);
				// Blank results are not written to the distributed cache.
				if (StringUtils.isNotBlank(num)) {
					MetaCacheUtils.putDistributeCache(id, CACHEKEY_FORMNUMBER, 0, num);
				}
				return num;
			}
		});
		return number;

	}

	/**
	 * Lists child app ids from the group's app table, adding base-table children not already
	 * present for gray groups. When the thread-cache flag AppMetaDao.querySubApp.ignoreExtApp
	 * reads as "true", apps of type '2' are excluded. An unset flag becomes the string "null" and
	 * hence false.
	 */
	protected List<String> getSubApps(String id) {
		String sql = String.format("SELECT FID from %s WHERE FPARENTID = ?", getTableName("T_Meta_BizApp"));
		SqlParameter[] params = new SqlParameter[] { new SqlParameter(":FPARENTID", java.sql.Types.VARCHAR, id) };
		// String.valueOf turns a missing entry into "null", which Boolean.valueOf reads as false.
		Boolean ignoreExt = Boolean.valueOf(String.valueOf(ThreadCache.get("AppMetaDao.querySubApp.ignoreExtApp")));
		if (ignoreExt) {
			sql += " and FType != '2' ";
		}
		ResultSetHandler<List<String>> action = new ResultSetHandler<List<String>>() {

			@Override
			public List<String> handle(ResultSet rs) throws Exception {
				List<String> list = new ArrayList<>(10);
				while (rs.next()) {
					list.add(rs.getString("FId"));
				}
				return list;
			}
		};
		List<String> list = DB.query(DBRoute.meta, sql, params, action);
		// The base table is queried with the same parameters; list.contains keeps the merged
		// result free of duplicates, with gray-group ids first.
		if (isGrayGroup()) {
			sql = "SELECT FID from T_Meta_BizApp WHERE FPARENTID = ?";
			if (ignoreExt) {
				sql += " and FType != '2' ";
			}
			List<String> bizappIds = DB.query(DBRoute.meta, sql, params, action);
			for (String appId : bizappIds) {
				if (!list.contains(appId)) {
					list.add(appId);
				}
			}
		}
		return list;
	}

	/**
	 * 保存应用元数据到运行时表
	 * 
	 * @param metadatas 元数据列表
	 */
	@Override
	public void saveRuntimeMeta(AbstractMetadata[] metadatas) {
		// Delegates with isDraft set to false.
		this.saveRuntimeMeta(false, metadatas);
	}

	/**
	 * @param meta             元数据
	 * @param designerMetaType 元数据对应的ORM实体类型
	 * @param runtime          是否运行时
	 * @param ids              元数据id列表
	 */
	@Override
	public void fillMetaTerm(AbstractMetadata meta, IDataEntityType designerMetaType, boolean runtime,
			List<String> ids) {
		// 开发态静默
		if (!runtime) {
			// Design-time loads are left untouched.
			return;
		}
		// Returning early also keeps the remove below from being called on an empty list.
		if (ids.isEmpty()) {
			return;
		}
		// 如果不是灰度组则使用默认的加载方式
		if (!AppGroupUtils.isGrayGroup()
				&& (!StringUtils.isNotBlank(appGroup) || "defaultGroup".equals(appGroup))) {
			// Mutates the caller's list: example, ids [a, b, c] gives main id c with others [a,
			// b], and the caller's list is left as [a, b]. It runs only when neither the thread's
			// gray group nor this plugin's group is a gray group, so gray groups get no terms
			// filled here.
			String id = ids.remove(ids.size() - 1);
			Map<String, Map<String, Object>> localeData = MetadataDao.loadFullMetaTerm(designerMetaType, id,
					ids.toArray(new String[0]));
			meta.fillTermRes(localeData);
		}
	}

	// 是否是白名单应用
	private boolean isAppWhiteList(String appId, String type) {
		// Reads T_DEVP_APPWHITELIST, which is never group-suffixed; true when a row for the app
		// has the chosen flag column set to '1'.
		String sql = String.format(SELECT_1_FROM_S_WHERE_FBIZAPPID_AND_F_S_1, "T_DEVP_APPWHITELIST", type);
		SqlParameter[] params = new SqlParameter[] { new SqlParameter(":FBIZAPPID", java.sql.Types.VARCHAR, appId) };
		ResultSetHandler<Boolean> action = new ResultSetHandler<Boolean>() {

			@Override
			public Boolean handle(ResultSet rs) throws Exception {
				if (rs.next()) {
					return rs.getInt(1) > 0;
				}
				return false;
			}
		};
		return DB.query(DBRoute.meta, sql, params, action);
	}

	/**
	 * Calls endsWith on every menu id, so each menu in the list needs a non-null id.
	 */
	private boolean hasHelpCenterMenu(AppMetadata appMetadata) {
		for (AppMenuElement menu : appMetadata.getAppMenus()) {
			String menuId = menu.getId(); // 菜单id
			if (menuId.endsWith("#hpce")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True for any non-blank group other than "defaultGroup"; every table-suffix and base-group
	 * fallback decision goes through this.
	 */
	private boolean isGrayGroup() {
		return StringUtils.isNotBlank(appGroup) && !"defaultGroup".equals(appGroup);
	}

	/**
	 * Example: group g1 turns T_META_MENURUNTIME into T_META_MENURUNTIME_g1; the base group keeps
	 * the name unchanged.
	 */
	protected String getTableName(String tableName) {
		// 灰度组使用带分组后缀的表
		if (isGrayGroup()) {
			// 灰度表
			return String.format("%s_%s", tableName, appGroup);
		}
		return tableName;
	}
}
