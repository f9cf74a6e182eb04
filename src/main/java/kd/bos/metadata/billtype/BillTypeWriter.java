/*
 * Stores and removes a bill type's differential control data as runtime rows in T_META_ENTITY on
 * the meta route. Each row is identified by the bill's number, the runtime type BilltypeCtlInfo
 * and the bill type id as text in FKEY, with the control list kept as JSON in FDATA.
 */
package kd.bos.metadata.billtype;

import java.util.List;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.DifferentialControlInfo;
import kd.bos.entity.RuntimeMetaType;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;

/**
 * 单据类型运行时数据写入：差异控制信息以运行时元数据行（类型BilltypeCtlInfo，key为单据类型id）存入T_META_ENTITY
 */
class BillTypeWriter {

	private static final String DELETE_SQL = "DELETE FROM T_META_ENTITY WHERE FNUMBER = ? AND FTYPE = ? AND FKEY = ?";

	private BillTypeWriter() {
	}

	/**
	 * 保存单据类型的差异控制信息，替换已有的运行时行
	 * @param entityNumber 单据编码
	 * @param billtypeId 单据类型id
	 * @param difInfos 差异控制信息
	 */
	static void storeDifferentialControlInfos(String entityNumber, Long billtypeId, List<DifferentialControlInfo> difInfos) {
		int type = RuntimeMetaType.BilltypeCtlInfo.getValue();
		// String.valueOf turns a null billtypeId into the text "null", so FKEY is never a database
		// NULL here.
		String key = String.valueOf(billtypeId);
		// Deleting first lets the insert replace the earlier row for the same number, type and key
		// instead of adding a second one.
		DB.execute(DBRoute.meta, DELETE_SQL, new Object[] { entityNumber, type, key });
		// FID takes the entity's metadata id, looked up from its number in the Entity category.
		String entityId = MetadataDao.getIdByNumber(entityNumber, MetaCategory.Entity);
		DB.execute(DBRoute.meta, "INSERT INTO T_META_ENTITY (FID, FNUMBER, FKEY, FTYPE, FDATA) VALUES (?, ?, ?, ?, ?)",
				new Object[] { entityId, entityNumber, key, type, SerializationUtils.toJsonString(difInfos) });
	}

	/**
	 * 删除单据类型的运行时行
	 * @param entityNumber 单据编码
	 * @param billtypeId 单据类型id
	 */
	static void deleteBillTypeRuntime(String entityNumber, Long billtypeId) {
		DB.execute(DBRoute.meta, DELETE_SQL, new Object[] { entityNumber, RuntimeMetaType.BilltypeCtlInfo.getValue(), String.valueOf(billtypeId) });
	}

	/**
	 * 删除单据类型在所有单据下的运行时行
	 * @param billtypeId 单据类型id
	 */
	static void deleteBillTypeRuntime(Long billtypeId) {
		// Leaves out the number filter, so rows with this key are removed under every bill.
		DB.execute(DBRoute.meta, "DELETE FROM T_META_ENTITY WHERE FTYPE = ? AND FKEY = ?",
				new Object[] { RuntimeMetaType.BilltypeCtlInfo.getValue(), String.valueOf(billtypeId) });
	}
}
