/*
 * Saves a base bill and an extension of it through MetadataWriter and records the extension's
 * design data as a BizObjExtMeta preview row. It then saves the extension again with another field
 * name. It checks that MetadataDao returns the preview data only while BizObjExtPreviewService is
 * in test mode. It also checks that fillLocale blanks the previewed node's locale text, and that
 * buildTestRuntimeMeta writes runtime rows under a derived id and a suffixed key. Test mode is
 * state kept in BizObjExtPreviewService from startTestMode until endTestMode, and leaveTestMode
 * ends it after each test so a failed assertion cannot leave it on.
 */
package kd.bos.metadata.extensible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;

import org.junit.After;
import org.junit.Test;

import kd.bos.data.BusinessDataWriter;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.form.FormMetadataCache;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.dao.MetadataNode;
import kd.bos.metadata.dao.MetadataWriter;
import kd.bos.metadata.entity.BillEntity;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.form.BillFormAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.FieldAp;

/**
 * An extension under preview is read with its preview design data while test mode is on,
 * its preview runtime rows are built under the master's test key, and the normal metadata comes
 * back after test mode ends.
 */
public class BizObjExtPreviewServiceTest {

	private static final String MODEL = "BillFormModel";
	private static final String BASE = "J22AAAAAAAAAAA01";
	private static final String EXT = "J22AAAAAAAAAAAX1";

	@After
	public void leaveTestMode() {
		BizObjExtPreviewService.endTestMode();
	}

	private static String query(String sql, Object... params) {
		// Returns the first column of the first row as a string, or null when the query finds no
		// row.
		return DB.query(DBRoute.meta, sql, params, (ResultSet rs) -> rs.next() ? rs.getString(1) : null);
	}

	private static EntityMetadata entity() {
		EntityMetadata meta = new EntityMetadata();
		BillEntity bill = new BillEntity();
		bill.setId(BASE);
		bill.setKey("j22_bill");
		bill.setName(new LocaleString("zh_CN", "j22 bill"));
		bill.setTableName("t_j22_bill");
		meta.getItems().add(bill);
		TextField text = new TextField();
		text.setId(BASE + "t");
		text.setKey("textfield");
		text.setName(new LocaleString("zh_CN", "text"));
		text.setFieldName("ftext");
		text.setParentId(BASE);
		meta.getItems().add(text);
		meta.setId(BASE);
		meta.setModelType(MODEL);
		return meta;
	}

	private static FormMetadata form(EntityMetadata entity) {
		FormMetadata meta = new FormMetadata();
		BillFormAp root = new BillFormAp();
		root.setId(BASE);
		root.setKey("j22_bill");
		root.setName(new LocaleString("zh_CN", "j22 form"));
		meta.getItems().add(root);
		FieldAp ap = new FieldAp();
		ap.setId(BASE + "tap");
		ap.setKey("textfield");
		ap.setName(new LocaleString("zh_CN", "text"));
		ap.setFieldId(BASE + "t");
		ap.setParentId(BASE);
		meta.getItems().add(ap);
		meta.setId(BASE);
		meta.setEntityId(BASE);
		meta.setModelType(MODEL);
		meta.bindEntityMetadata(entity);
		return meta;
	}

	/** The extension of the base with the text field named as given, saved as design rows. */
	private static void saveExtension(String fieldName) {
		// The extension starts as a copy of the saved base entity and form read from the database,
		// then gets the extension's id with the base as parent, master and inherit path.
		EntityMetadata ext = (EntityMetadata) MetadataDao.readMeta(BASE, MetaCategory.Entity);
		FormMetadata extForm = (FormMetadata) MetadataDao.readMeta(BASE, MetaCategory.Form);
		for (AbstractMetadata m : new AbstractMetadata[] { ext, extForm }) {
			m.setId(EXT);
			m.setParentId(BASE);
			m.setMasterId(BASE);
			m.setInheritPath(BASE);
			m.setDevType("2");
		}
		// The form is pointed at the extension's entity id and bound to the changed entity before
		// both are saved in one call.
		extForm.setEntityId(EXT);
		ext.getFieldByKey("textfield").setName(new LocaleString("zh_CN", fieldName));
		extForm.bindEntityMetadata(ext);
		new MetadataWriter(MODEL).save(extForm, ext);
	}

	private static String textName() {
		// Reads through MetadataDao, so the name follows test mode: the preview name while it is
		// on for EXT, the saved one otherwise.
		EntityMetadata entity = (EntityMetadata) MetadataDao.readMeta(EXT, MetaCategory.Entity);
		return entity.getFieldByKey("textfield").getName().getItem("zh_CN");
	}

	@Test
	public void previewMetadataAndItsRuntimeRowsThenTheNormalMetadataBack() {
		EntityMetadata entity = entity();
		// The base is saved first because saveExtension reads it back from the database.
		new MetadataWriter(MODEL).save(form(entity), entity);
		// the preview version is the extension's design data at one time, the saved one later
		saveExtension("preview text");
		BizObjExtMeta preview = new BizObjExtMeta();
		preview.setId(EXT);
		preview.setMasterid(BASE);
		preview.setParentid(BASE);
		preview.setStatus("1");
		preview.setModelType(MODEL);
		// The preview row copies the design FDATA as it stands after the first save; the second
		// save overwrites the design rows, so only this row keeps "preview text".
		preview.setFormdata(query("select FDATA from T_META_FORMDESIGN where FID = ?", EXT));
		preview.setEntitydata(query("select FDATA from T_META_ENTITYDESIGN where FID = ?", EXT));
		BusinessDataWriter.save(OrmUtils.getDataEntityType(BizObjExtMeta.class), new Object[] { preview });
		saveExtension("saved text");

		assertEquals("saved text", textName());
		BizObjExtPreviewService.startTestMode(EXT);
		// With test mode on for EXT, the same read now returns the preview row's data.
		assertEquals("preview text", textName());

		// a node tree: the locale texts of the extension under preview are dropped
		MetadataNode root = new MetadataNode(BASE, null, "<x/>");
		MetadataNode child = new MetadataNode(EXT, BASE, "<x/>");
		child.setLoacleXml(new LocaleString("zh_CN", "<texts/>"));
		root.setChildNode(child);
		// fillLocale is expected to blank the zh_CN locale text of the child whose id is EXT.
		BizObjExtPreviewService.fillLocale(root);
		assertTrue(StringUtils.isBlank(child.getLoacleXml().getItem("zh_CN")));
		BizObjExtPreviewService.endTestMode();
		assertEquals("saved text", textName());

		// the preview runtime rows: the master's key with the test suffix, under the id "A..."
		BizObjExtPreviewService.buildTestRuntimeMeta(EXT);
		// The test id is BASE with its first character replaced by "A".
		String testId = "A" + BASE.substring(1);
		// The runtime number is the master's key "j22_bill" plus the suffix "_qkzmt".
		assertEquals("j22_bill_qkzmt", query("select FNUMBER from T_META_FORM where FID = ?", testId));
		String kinds = "select listagg(FTYPE, ',') within group (order by FTYPE) from T_META_FORM where FID = ?";
		// listagg joins the FTYPE values of all rows for an id in order, so equal strings mean the
		// test id has the same kinds of runtime form rows as the base.
		assertEquals(query(kinds, BASE), query(kinds, testId));
		assertEquals("j22_bill_qkzmt", FormMetadataCache.getRootControl("j22_bill_qkzmt").getKey());
		assertEquals("j22_bill_qkzmt", query("select FNUMBER from T_META_ENTITY where FID = ?", testId));
		// The test runtime entity data holds "preview text", so it is built from the preview row,
		// not from the later save.
		assertTrue(query("select FDATA from T_META_ENTITY where FID = ? and FDATA like ?", testId, "%preview text%") != null);
		// After building, no test object is left cached and test mode is off, so normal reads
		// return the saved name.
		assertNull(BizObjExtPreviewService.testObjectCache.get());
		assertEquals("saved text", textName());
	}
}
