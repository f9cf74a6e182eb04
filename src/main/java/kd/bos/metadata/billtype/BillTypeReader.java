/*
 * Reads bill types from the basedata route into DynamicObjects of one lazily built type,
 * bos_billtype, and reads a bill's layout forms from the meta route. Every full bill-type query
 * goes through loadBillTypes, which maps each T_BAS_BILLTYPE row by its Long id. When any rows
 * came back, a second IN query fills their field control entries. Rows with FMOBILE equal to 1 go
 * to the mob_fieldcontrolentry collection under mob_-prefixed property names. The modify-time
 * helpers query only FMODIFYTIME, and the layout helpers find other forms sharing the bill's
 * entity.
 */
package kd.bos.metadata.billtype;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

/**
 * 单据类型读取：单据类型表T_BAS_BILLTYPE及其字段控制分录T_BAS_BILLTYPEFIELDCTRL（FMOBILE区分移动端分录），
 * 以及单据的布局方案
 */
class BillTypeReader {

	/**
	 * 字段控制分录的可见列与单据状态的对应
	 */
	static final Map<String, String> VISIBLE2STATUS = new LinkedHashMap<>();

	/**
	 * 字段控制分录的锁定列与单据状态的对应
	 */
	static final Map<String, String> LOCK2STATUS = new LinkedHashMap<>();

	static {
		// LinkedHashMaps keep this insertion order for the entry properties and for the loops that
		// fill them. Each key, upper-cased and prefixed with F, is also the column read, e.g.
		// newvisible from FNEWVISIBLE. The lock map has no view entry.
		VISIBLE2STATUS.put("newvisible", "new");
		VISIBLE2STATUS.put("editvisible", "edit");
		VISIBLE2STATUS.put("viewvisible", "view");
		VISIBLE2STATUS.put("submitvisible", "submit");
		VISIBLE2STATUS.put("auditvisible", "audit");
		LOCK2STATUS.put("newlock", "new");
		LOCK2STATUS.put("editlock", "edit");
		LOCK2STATUS.put("submitlock", "submit");
		LOCK2STATUS.put("auditlock", "audit");
	}

	/**
	 * Columns read by name in loadBillTypes; callers append their own WHERE clause.
	 */
	private static final String BILLTYPE_FIELDS = "SELECT FID, FNUMBER, FBILLFORMID, FLAYOUTSOLUTION, FMOB_LAYOUTSOLUTION, FMODIFYTIME FROM T_BAS_BILLTYPE";

	private static final String ENTRY_FIELDS = "SELECT FID, FMOBILE, FFIELDKEY, FMUSTINPUT, FNEWVISIBLE, FEDITVISIBLE, FVIEWVISIBLE, FSUBMITVISIBLE, FAUDITVISIBLE, "
			+ "FNEWLOCK, FEDITLOCK, FSUBMITLOCK, FAUDITLOCK, FDEFAULTVALUE FROM T_BAS_BILLTYPEFIELDCTRL";

	/**
	 * Built once by getBillTypeType and shared by every DynamicObject this class creates.
	 */
	private static DynamicObjectType billTypeType;

	private BillTypeReader() {
	}

	/**
	 * 单据类型对象的类型：单据类型字段，以及字段控制分录fieldcontrolentry与移动端分录mob_fieldcontrolentry（列名带"mob_"前缀）
	 * @return 单据类型对象类型
	 */
	static synchronized DynamicObjectType getBillTypeType() {
		// Synchronized lazy init: the first call builds the type, and later calls return the same
		// instance.
		if (billTypeType == null) {
			DynamicObjectType type = new DynamicObjectType("bos_billtype");
			// The id is a Long primary key defaulting to 0, matching rs.getLong on FID and the
			// Long keys of the returned maps.
			DynamicSimpleProperty id = new DynamicSimpleProperty("id", Long.class, 0L);
			id.setPrimaryKey(true);
			type.addProperty(id);
			type.addProperty(new DynamicSimpleProperty("number", String.class, null));
			type.addProperty(new DynamicSimpleProperty("billformid", String.class, null));
			type.addProperty(new DynamicSimpleProperty("layoutsolution", String.class, null));
			type.addProperty(new DynamicSimpleProperty("mob_layoutsolution", String.class, null));
			type.addProperty(new DynamicSimpleProperty("modifytime", Date.class, null));
			// Both entry collections share one column set; the mobile one differs only by the mob_
			// prefix on each property name.
			type.addProperty(new DynamicCollectionProperty("fieldcontrolentry", createEntryType("fieldcontrolentry", "")));
			type.addProperty(new DynamicCollectionProperty("mob_fieldcontrolentry", createEntryType("mob_fieldcontrolentry", "mob_")));
			billTypeType = type;
		}
		return billTypeType;
	}

	/**
	 * Visible flags default to true, while must-input and lock flags default to false, the same
	 * defaults toBoolean applies to NULL columns.
	 */
	private static DynamicObjectType createEntryType(String name, String prefix) {
		DynamicObjectType type = new DynamicObjectType(name);
		type.addProperty(new DynamicSimpleProperty(prefix + "fieldkey", String.class, null));
		type.addProperty(new DynamicSimpleProperty(prefix + "mustinput", Boolean.class, Boolean.FALSE));
		for (String column : VISIBLE2STATUS.keySet()) {
			type.addProperty(new DynamicSimpleProperty(prefix + column, Boolean.class, Boolean.TRUE));
		}
		for (String column : LOCK2STATUS.keySet()) {
			type.addProperty(new DynamicSimpleProperty(prefix + column, Boolean.class, Boolean.FALSE));
		}
		type.addProperty(new DynamicSimpleProperty(prefix + "defaultvalue", String.class, null));
		return type;
	}

	/**
	 * 单据的所有单据类型
	 * @param entityNumber 单据编码
	 * @return key：单据类型id
	 */
	static Map<Object, DynamicObject> loadBillTypeObjects(String entityNumber) {
		// Ordered by FNUMBER, and the LinkedHashMap built in loadBillTypes keeps that order.
		return loadBillTypes(BILLTYPE_FIELDS + " WHERE FBILLFORMID = ? ORDER BY FNUMBER", new Object[] { entityNumber });
	}

	/**
	 * 单据的一个单据类型
	 * @param entityNumber 单据编码
	 * @param billTypeId 单据类型id
	 * @return 单据类型，不存在时为空
	 */
	static DynamicObject loadBillTypeObject(String entityNumber, long billTypeId) {
		// billTypeId is autoboxed to a Long, equal to the Long keys loadBillTypes puts, so the
		// lookup finds the row. A missing id, or a bill type of another bill, gives null.
		Map<Object, DynamicObject> billTypes = loadBillTypes(BILLTYPE_FIELDS + " WHERE FID = ? AND FBILLFORMID = ?", new Object[] { billTypeId, entityNumber });
		return billTypes.get(billTypeId);
	}

	/**
	 * 单据类型的字段控制分录
	 * @param entityNumber 单据编码
	 * @param billTypeId 单据类型id
	 * @return 分录行，单据类型不存在时为空集合
	 */
	static DynamicObjectCollection loadFieldEntryRows(String entityNumber, long billTypeId) {
		DynamicObject billType = loadBillTypeObject(entityNumber, billTypeId);
		if (billType == null) {
			// A missing bill type yields an empty collection of the desktop entry type with no
			// parent, rather than null.
			return new DynamicObjectCollection(((DynamicCollectionProperty) getBillTypeType().getProperty("fieldcontrolentry")).getItemType(), null);
		}
		return billType.getDynamicObjectCollection("fieldcontrolentry");
	}

	/**
	 * 单据的全部单据类型
	 * @param entityNumber 单据编码
	 * @return key：单据类型id
	 */
	static Map<Object, DynamicObject> loadSubBillTypeObjectsFromCache(String entityNumber) {
		return loadBillTypeObjects(entityNumber);
	}

	/**
	 * 按id读取单据类型
	 * @param billTypeIds 单据类型id
	 * @return key：单据类型id
	 */
	static Map<Object, DynamicObject> loadSubBillTypeObjectsFromCache(List<Long> billTypeIds) {
		// Null or empty input returns an empty map without querying, which also avoids an IN
		// clause with no placeholders.
		if (billTypeIds == null || billTypeIds.isEmpty()) {
			return new LinkedHashMap<>(0);
		}
		// One placeholder per id, e.g. three ids give IN (?,?,?). Unlike the other loaders, this
		// one does not filter by bill.
		return loadBillTypes(BILLTYPE_FIELDS + " WHERE FID IN (" + placeholders(billTypeIds.size()) + ")", billTypeIds.toArray());
	}

	/**
	 * 单据类型的修改时间
	 * @param entityNumber 单据编码
	 * @param billTypeId 单据类型id
	 * @return 含modifytime的对象；单据类型不存在时modifytime为空
	 */
	static DynamicObject loadModifyTimeFromCache(String entityNumber, long billTypeId) {
		// The returned object carries only id and modifytime, and its other properties keep their
		// defaults. Filtering by both id and bill number means a type of another bill yields a
		// null modifytime.
		DynamicObject obj = new DynamicObject(getBillTypeType());
		obj.set("id", billTypeId);
		Date modifyTime = DB.query(DBRoute.basedata, "SELECT FMODIFYTIME FROM T_BAS_BILLTYPE WHERE FID = ? AND FBILLFORMID = ?",
				new Object[] { billTypeId, entityNumber }, rs -> rs.next() ? toDate(rs.getTimestamp(1)) : null);
		obj.set("modifytime", modifyTime);
		return obj;
	}

	/**
	 * 从数据库读取单据类型的修改时间
	 * @return 修改时间毫秒数，没有时为0
	 */
	static long loadModifyTimeFormDB(String entityNumber, long billTypeId) {
		// A missing row and a NULL FMODIFYTIME both come out as 0.
		Date modifyTime = loadModifyTimeFromCache(entityNumber, billTypeId).getDate("modifytime");
		return modifyTime == null ? 0L : modifyTime.getTime();
	}

	/**
	 * 从数据库读取单据所有单据类型的修改时间
	 * @param entityNumber 单据编码
	 * @return key：单据类型id（Long）；value：修改时间毫秒数，没有时为0
	 */
	static Map<Object, Long> loadModifytimesFormDB(String entityNumber) {
		// Keys come from getLong, so they match the maps of loadBillTypes. NULL times become 0
		// instead of being left out.
		return DB.query(DBRoute.basedata, "SELECT FID, FMODIFYTIME FROM T_BAS_BILLTYPE WHERE FBILLFORMID = ?",
				new Object[] { entityNumber }, rs -> {
					Map<Object, Long> times = new LinkedHashMap<>();
					while (rs.next()) {
						Timestamp time = rs.getTimestamp(2);
						times.put(rs.getLong(1), time == null ? 0L : time.getTime());
					}
					return times;
				});
	}

	/**
	 * 单据的布局方案：与单据使用同一实体的其他表单
	 * @param entityNumber 单据编码
	 * @return key：布局id；value：布局信息（id、number）
	 */
	static Map<String, Map<String, Object>> loadBillLayoutByFormId(String entityNumber) {
		// Self-join: for the bill's form b, every form l with the same FENTITYID other than b
		// itself counts as a layout, keyed by l's FID.
		String sql = "SELECT l.FID, l.FNUMBER FROM T_META_FORMDESIGN l INNER JOIN T_META_FORMDESIGN b ON l.FENTITYID = b.FENTITYID "
				+ "WHERE b.FNUMBER = ? AND l.FID <> b.FID";
		return DB.query(DBRoute.meta, sql, new Object[] { entityNumber }, rs -> {
			Map<String, Map<String, Object>> layouts = new HashMap<>();
			while (rs.next()) {
				Map<String, Object> layout = new HashMap<>(2);
				layout.put("id", rs.getString(1));
				layout.put("number", rs.getString(2));
				layouts.put(rs.getString(1), layout);
			}
			return layouts;
		});
	}

	/**
	 * 布局方案的表单编码
	 * @param entityNumber 单据编码
	 * @param layoutId 布局id
	 * @return 布局编码，不是该单据的布局时为空串
	 */
	static String loadLayoutNumber(String entityNumber, String layoutId) {
		// Reloads all of the bill's layouts on each call; a layoutId that is not among them gives
		// an empty string.
		Map<String, Object> layout = loadBillLayoutByFormId(entityNumber).get(layoutId);
		return layout == null ? "" : (String) layout.get("number");
	}

	/**
	 * Objects are keyed by Long FID in the order the query returns the rows, with entries still
	 * empty until loadEntries runs.
	 */
	private static Map<Object, DynamicObject> loadBillTypes(String sql, Object[] params) {
		Map<Object, DynamicObject> billTypes = DB.query(DBRoute.basedata, sql, params, rs -> {
			Map<Object, DynamicObject> objs = new LinkedHashMap<>();
			while (rs.next()) {
				DynamicObject obj = new DynamicObject(getBillTypeType());
				obj.set("id", rs.getLong("FID"));
				obj.set("number", rs.getString("FNUMBER"));
				obj.set("billformid", rs.getString("FBILLFORMID"));
				obj.set("layoutsolution", rs.getString("FLAYOUTSOLUTION"));
				obj.set("mob_layoutsolution", rs.getString("FMOB_LAYOUTSOLUTION"));
				obj.set("modifytime", toDate(rs.getTimestamp("FMODIFYTIME")));
				objs.put(rs.getLong("FID"), obj);
			}
			return objs;
		});
		// Skipped when nothing matched, since an IN clause with zero placeholders would not be
		// valid SQL.
		if (!billTypes.isEmpty()) {
			loadEntries(billTypes);
		}
		return billTypes;
	}

	private static void loadEntries(Map<Object, DynamicObject> billTypes) {
		List<Object> ids = new ArrayList<>(billTypes.keySet());
		// Ordered by FID, then FSEQ, so each bill type's rows are appended in sequence order.
		String sql = ENTRY_FIELDS + " WHERE FID IN (" + placeholders(ids.size()) + ") ORDER BY FID, FSEQ";
		DB.query(DBRoute.basedata, sql, ids.toArray(), rs -> {
			while (rs.next()) {
				// FID is read as a Long to match the map keys; every row comes from an id that was
				// queried, so the lookup finds its bill type.
				DynamicObject billType = billTypes.get(rs.getLong("FID"));
				// Only the exact string 1 marks a mobile row; any other value, including NULL,
				// goes to the desktop entry.
				boolean mobile = "1".equals(rs.getString("FMOBILE"));
				String prefix = mobile ? "mob_" : "";
				DynamicObject row = billType.getDynamicObjectCollection(prefix + "fieldcontrolentry").addNew();
				row.set(prefix + "fieldkey", rs.getString("FFIELDKEY"));
				row.set(prefix + "mustinput", toBoolean(rs, "FMUSTINPUT", false));
				for (String column : VISIBLE2STATUS.keySet()) {
					row.set(prefix + column, toBoolean(rs, "F" + column.toUpperCase(), true));
				}
				for (String column : LOCK2STATUS.keySet()) {
					row.set(prefix + column, toBoolean(rs, "F" + column.toUpperCase(), false));
				}
				row.set(prefix + "defaultvalue", rs.getString("FDEFAULTVALUE"));
			}
			return null;
		});
	}

	private static Boolean toBoolean(ResultSet rs, String column, boolean defaultValue) throws Exception {
		String value = rs.getString(column);
		// NULL gives the default; otherwise the trimmed text must equal 1, so "1 " is true and
		// "true" is false.
		return value == null ? defaultValue : "1".equals(value.trim());
	}

	private static Date toDate(Timestamp time) {
		return time == null ? null : new Date(time.getTime());
	}

	private static String placeholders(int count) {
		// e.g. a count of 3 gives ?,?,? and a count of 0 gives an empty string.
		return String.join(",", Collections.nCopies(count, "?"));
	}
}
