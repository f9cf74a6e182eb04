/*
 * Seeds one bill type row for form j20_order with two field control rows and reads them through
 * BillTypeDao. It then stores differential control infos as runtime metadata, reads them back as
 * JSON through MetadataServiceImpl, and deletes them.
 */
package kd.bos.metadata.billtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.DifferentialControlInfo;
import kd.bos.entity.RuntimeMetaType;
import kd.bos.service.metadata.MetadataServiceImpl;

/**
 * Bill type rows are read with their field control rows, differential control infos are
 * stored as runtime rows and deleted again.
 */
public class BillTypeDaoTest {

	@Test
	public void billTypeRowsAndRuntimeInfos() {
		// Earlier rows for this form and bill type are removed first, so every run starts from the
		// same data.
		DB.execute(DBRoute.basedata, "DELETE FROM T_BAS_BILLTYPE WHERE FBILLFORMID = ?", new Object[] { "j20_order" });
		DB.execute(DBRoute.basedata, "DELETE FROM T_BAS_BILLTYPEFIELDCTRL WHERE FID = ?", new Object[] { 2001L });
		DB.execute(DBRoute.basedata, "INSERT INTO T_BAS_BILLTYPE (FID, FNUMBER, FBILLFORMID, FMODIFYTIME) VALUES (?, ?, ?, ?)",
				new Object[] { 2001L, "j20_bt", "j20_order", new Timestamp(1700000000000L) });
		DB.execute(DBRoute.basedata, "INSERT INTO T_BAS_BILLTYPEFIELDCTRL (FENTRYID, FID, FSEQ, FFIELDKEY, FMUSTINPUT, FEDITLOCK) VALUES (?, ?, ?, ?, ?, ?)",
				new Object[] { 20011L, 2001L, 1, "qty", "1", "1" });
		// The second control row is flagged mobile and carries no must-input or lock values.
		DB.execute(DBRoute.basedata, "INSERT INTO T_BAS_BILLTYPEFIELDCTRL (FENTRYID, FID, FSEQ, FMOBILE, FFIELDKEY) VALUES (?, ?, ?, ?, ?)",
				new Object[] { 20012L, 2001L, 1, "1", "price" });

		Map<Object, DynamicObject> billTypes = BillTypeDao.loadBillTypeObjects("j20_order");
		assertEquals(1, billTypes.size());
		DynamicObject billType = billTypes.get(2001L);
		assertEquals("j20_bt", billType.getString("number"));
		// The mobile row shows up in the bill type's mobile control entry, while
		// loadFieldEntryRows returns only the non-mobile qty row.
		assertEquals("price", billType.getDynamicObjectCollection("mob_fieldcontrolentry").get(0).getString("mob_fieldkey"));
		DynamicObjectCollection rows = BillTypeDao.loadFieldEntryRows("j20_order", 2001L);
		assertEquals(1, rows.size());
		assertEquals("qty", rows.get(0).getString("fieldkey"));
		assertTrue(rows.get(0).getBoolean("mustinput"));
		assertTrue(rows.get(0).getBoolean("editlock"));
		// The insert does not set newvisible, yet the row is expected to report it as true.
		assertTrue(rows.get(0).getBoolean("newvisible"));
		// An unknown bill type id yields an empty collection, not null.
		assertTrue(BillTypeDao.loadFieldEntryRows("j20_order", 9999L).isEmpty());

		DifferentialControlInfo info = new DifferentialControlInfo();
		info.setFieldKey("qty");
		info.setMustInput(true);
		info.addLock("edit", true);
		BillTypeDao.storeDifferentialControlInfos("j20_order", 2001L, Arrays.asList(info));
		// The runtime record is looked up by form number, the bill type control info type value,
		// and the bill type id as text.
		String json = new MetadataServiceImpl().loadEntityRuntimeMeta("j20_order", RuntimeMetaType.BilltypeCtlInfo.getValue(), "2001");
		List<DifferentialControlInfo> back = SerializationUtils.fromJsonStringToList(json, DifferentialControlInfo.class);
		assertEquals(1, back.size());
		assertEquals("qty", back.get(0).getFieldKey());
		assertTrue(back.get(0).isMustInput());
		assertEquals(Boolean.TRUE, back.get(0).getLock().get("edit"));

		BillTypeDao.deleteBillTypeRuntime("j20_order", 2001L);
		// After the delete, the same lookup returns null.
		assertNull(new MetadataServiceImpl().loadEntityRuntimeMeta("j20_order", RuntimeMetaType.BilltypeCtlInfo.getValue(), "2001"));
	}
}
