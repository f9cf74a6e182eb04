/*
 * Saves bills built by DaoFixtures through MetadataWriter and checks the database rows and what
 * MetadataDao, MetadataReader and the runtime caches read back. The tests cover a plain save, a
 * save that fails partway and must leave no design rows, and a save held up for a while by the
 * form's distributed lock. They also cover entity extensions, deletion with and without
 * references, and moving a form under a new parent. Each test uses its own ids and numbers.
 */
package kd.bos.metadata.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.ResultSet;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.dlock.DLock;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.exception.KDException;
import kd.bos.metadata.entity.DesignEntityMeta;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.businessfield.BasedataField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.form.DesignFormMeta;
import kd.bos.metadata.form.FormMetadata;

/**
 * Save (and a failing save rolled back), read, delete and reset parent, through
 * MetadataWriter, MetadataReader, MetadataDao and MetadataExtends.
 */
public class MetadataWriterTest {

	/**
	 * Reads column 1 of the first row; a count query always returns one row.
	 */
	private static int count(String sql, Object... params) {
		return DB.query(DBRoute.meta, sql, params, (ResultSet rs) -> {
			rs.next();
			return rs.getInt(1);
		});
	}

	/**
	 * Builds and saves the fixture form and entity under one id and returns the writer's result
	 * map.
	 */
	private static Map<String, Object> save(String id, String number) {
		EntityMetadata entity = DaoFixtures.entity(id, number);
		FormMetadata form = DaoFixtures.form(id, number, entity);
		return new MetadataWriter(DaoFixtures.MODEL).save(form, entity);
	}

	@Test
	public void savesDesignLanguageAndRuntimeRows() {
		Map<String, Object> result = save("J7AAAAAAAAAAAA01", "j7_bill");
		// The result map is printed as the message if the save did not report success.
		assertEquals(result.toString(), true, result.get("success"));

		String id = "J7AAAAAAAAAAAA01";
		assertEquals(1, count("select count(1) from T_META_FORMDESIGN where FID = ?", id));
		assertEquals(1, count("select count(1) from T_META_ENTITYDESIGN where FID = ?", id));
		// Language and runtime rows only need to exist; they are not counted exactly.
		assertTrue(count("select count(1) from T_META_FORMDESIGN_L where FID = ?", id) >= 1);
		assertTrue(count("select count(1) from T_META_ENTITYDESIGN_L where FID = ?", id) >= 1);
		assertTrue(count("select count(1) from T_META_FORM where FID = ?", id) >= 1);
		assertTrue(count("select count(1) from T_META_ENTITY where FID = ?", id) >= 1);
		assertEquals("j7_bill", MetadataDao.getNumberById(id));
		assertEquals("j7_bill", MetadataDao.getEntityNumberById(id));
		assertEquals(id, MetadataDao.getIdByNumber("j7_bill", MetaCategory.Form));

		// the design record read back through the ORM (BusinessDataReader)
		DesignFormMeta design = (DesignFormMeta) BusinessDataReader.read("J7AAAAAAAAAAAA01",
				OrmUtils.getDataEntityType(DesignFormMeta.class), false);
		assertEquals("j7_bill", design.getNumber());
		assertEquals("J7AAAAAAAAAAAA01", design.getEntityId());

		// the runtime entity type handed back from the runtime rows; the table was built
		MainEntityType type = EntityMetadataCache.getDataEntityType("j7_bill");
		// The runtime alias is the table name t_j7_bill, and the physical table exists after the
		// save.
		assertEquals("t_j7_bill", type.getAlias());
		assertNotNull(AlterTableUtil.getTableSchema("", "t_j7_bill", false));
	}

	@Test
	public void aFailingSaveRollsBackTheRowsItWrote() {
		EntityMetadata entity = DaoFixtures.entity("J7AAAAAAAAAAAA03", "j7_failing");
		FormMetadata form = DaoFixtures.form("J7AAAAAAAAAAAA03", "j7_failing", entity);
		// the entity's language row comes after the form's rows and is too long for its column
		entity.getRootEntity().setName(new LocaleString("zh_CN", String.join("", Collections.nCopies(300, "x"))));
		try {
			new MetadataWriter(DaoFixtures.MODEL).save(form, entity);
			// If the save does not throw, fail raises an AssertionError, which this catch does not
			// take, so the test fails.
			fail("the save should fail");
		} catch (KDException e) {
			// The form design rows written before the failure must be rolled back as well.
			assertEquals(0, count("select count(1) from T_META_FORMDESIGN where FID = ?", "J7AAAAAAAAAAAA03"));
			assertEquals(0, count("select count(1) from T_META_FORMDESIGN_L where FID = ?", "J7AAAAAAAAAAAA03"));
			assertEquals(0, count("select count(1) from T_META_ENTITYDESIGN where FID = ?", "J7AAAAAAAAAAAA03"));
		}
	}

	@Test
	public void aSaveThatWaitsForTheFormsLockStillWrites() throws InterruptedException {
		String id = "J7AAAAAAAAAAAA04";
		// The lock key is built the way the writer is expected to name its save lock for this
		// account and form.
		String key = "__saveMeta__" + RequestContext.get().getAccountId() + "__" + id;
		CountDownLatch held = new CountDownLatch(1);
		Thread other = new Thread(() -> {
			// Closing the lock at the end of the try block releases it after the 500 ms hold.
			try (DLock lock = DLock.create(key)) {
				lock.tryLock();
				held.countDown();
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		other.start();
		// Waiting on the latch makes the save start while the other thread holds the lock.
		held.await();
		save(id, "j7_waiting");
		// Joining makes sure the other thread has finished before the row is counted.
		other.join();
		assertEquals(1, count("select count(1) from T_META_FORMDESIGN where FID = ?", id));
	}

	@Test
	public void readsSavedAndExtendedMetadata() {
		save("J8AAAAAAAAAAAA01", "j8_bill");
		FormMetadata form = (FormMetadata) MetadataDao.readMeta("J8AAAAAAAAAAAA01", MetaCategory.Form);
		assertEquals("j8_bill", form.getKey());
		// The fixture form has three items: the root and two field controls.
		assertEquals(3, form.getItems().size());
		// MetadataReader is given the design entity type so it reads the entity design record.
		EntityMetadata entity = (EntityMetadata) new MetadataReader().readMeta("J8AAAAAAAAAAAA01",
				OrmUtils.getDataEntityType(DesignEntityMeta.class));
		assertEquals("t_j8_bill", entity.getRootEntity().getTableName());
		assertEquals("ftext", ((TextField) entity.getFieldByKey("textfield")).getFieldName());

		// an extension with its own number: the base read back, one field renamed, saved with the base as parent
		EntityMetadata ext = (EntityMetadata) MetadataDao.readMeta("J8AAAAAAAAAAAA01", MetaCategory.Entity);
		ext.setId("J8AAAAAAAAAAAAX1");
		ext.setKey("j8_bill_ext");
		ext.setParentId("J8AAAAAAAAAAAA01");
		ext.setMasterId("J8AAAAAAAAAAAA01");
		ext.setInheritPath("J8AAAAAAAAAAAA01");
		ext.setDevType("2");
		ext.getFieldByKey("textfield").setName(new LocaleString("zh_CN", "extended text"));
		MetadataWriter writer = new MetadataWriter(DaoFixtures.MODEL);
		writer.save(ext);
		// the master keeps its own number at runtime
		assertEquals("t_j8_bill", EntityMetadataCache.getDataEntityType("j8_bill").getAlias());
		// a later rename of the base's header shows through the extension and the master's runtime
		entity.getRootEntity().setName(new LocaleString("zh_CN", "renamed bill"));
		writer.save(entity);

		// The extension read back combines its own field rename, the base's later header rename
		// and the base's amount column, and it keeps its own key.
		EntityMetadata read = (EntityMetadata) MetadataDao.readMeta("J8AAAAAAAAAAAAX1", MetaCategory.Entity);
		assertEquals("extended text", read.getFieldByKey("textfield").getName().getItem("zh_CN"));
		assertEquals("famount", ((Field<?>) read.getFieldByKey("amount")).getFieldName());
		assertEquals("j8_bill_ext", read.getKey());
		assertEquals("renamed bill", read.getName().getItem("zh_CN"));
		// the base read at runtime carries its enabled extension
		EntityMetadata runtime = (EntityMetadata) MetadataDao.readRuntimeMeta("J8AAAAAAAAAAAA01", MetaCategory.Entity);
		assertEquals("extended text", runtime.getFieldByKey("textfield").getName().getItem("zh_CN"));
		assertEquals("renamed bill", runtime.getName().getItem("zh_CN"));
		FormMetadata runtimeForm = (FormMetadata) MetadataDao.readRuntimeMeta("J8AAAAAAAAAAAA01", MetaCategory.Form);
		assertEquals("j8_bill", runtimeForm.getKey());
		// The extension's master id is the base id.
		assertEquals("J8AAAAAAAAAAAA01", MetadataDao.getMasterId("J8AAAAAAAAAAAAX1"));
		// a disabled extension is left out of the master's runtime metadata
		ext.setEnabled(false);
		// Saving the extension as disabled removes its rename from the master's runtime read.
		writer.save(ext);
		runtime = (EntityMetadata) MetadataDao.readRuntimeMeta("J8AAAAAAAAAAAA01", MetaCategory.Entity);
		assertEquals("text", runtime.getFieldByKey("textfield").getName().getItem("zh_CN"));
	}

	@Test
	public void deletesOneFormAndKeepsTheOther() {
		save("J9AAAAAAAAAAAA01", "j9_bill");
		save("J9AAAAAAAAAAAA02", "j9_other");
		MetadataWriter writer = new MetadataWriter(DaoFixtures.MODEL);
		// No form refers to the first bill yet.
		assertFalse(writer.isExistFormRefs("J9AAAAAAAAAAAA01"));

		// Deleting removes the form's and the entity's design, language and runtime rows, while
		// the second bill stays.
		Map<String, Object> result = writer.delFormMetadata("J9AAAAAAAAAAAA01");
		assertEquals(result.toString(), true, result.get("success"));
		assertEquals(0, count("select count(1) from T_META_FORMDESIGN where FID = ?", "J9AAAAAAAAAAAA01"));
		assertEquals(0, count("select count(1) from T_META_FORMDESIGN_L where FID = ?", "J9AAAAAAAAAAAA01"));
		assertEquals(0, count("select count(1) from T_META_ENTITYDESIGN where FID = ?", "J9AAAAAAAAAAAA01"));
		assertEquals(0, count("select count(1) from T_META_ENTITYDESIGN_L where FID = ?", "J9AAAAAAAAAAAA01"));
		assertEquals(0, count("select count(1) from T_META_FORM where FID = ?", "J9AAAAAAAAAAAA01"));
		assertEquals(0, count("select count(1) from T_META_ENTITY where FID = ?", "J9AAAAAAAAAAAA01"));
		assertNull(MetadataDao.readMeta("J9AAAAAAAAAAAA01", MetaCategory.Form));
		assertEquals(1, count("select count(1) from T_META_FORMDESIGN where FID = ?", "J9AAAAAAAAAAAA02"));
		assertNotNull(MetadataDao.readMeta("J9AAAAAAAAAAAA02", MetaCategory.Form));

		// a form whose base data field refers to the other stops its deletion
		EntityMetadata user = DaoFixtures.entity("J9AAAAAAAAAAAA03", "j9_user");
		BasedataField ref = new BasedataField();
		ref.setId("J9AAAAAAAAAAAA03b");
		ref.setKey("other");
		ref.setFieldName("fotherid");
		ref.setParentId("J9AAAAAAAAAAAA03");
		// The base data field points at the second bill's id, and that counts as a reference.
		ref.setBaseEntityId("J9AAAAAAAAAAAA02");
		user.getItems().add(ref);
		new MetadataWriter(DaoFixtures.MODEL).save(DaoFixtures.form("J9AAAAAAAAAAAA03", "j9_user", user), user);
		Map<String, Object> refused = writer.delFormMetadata("J9AAAAAAAAAAAA02");
		assertEquals(false, refused.get("success"));
		// The refusal message ends with the number of the referring form.
		assertTrue(refused.toString(), String.valueOf(refused.get("message")).endsWith("j9_user"));
		// Deleting the referring form first lets the next check show that inheritance alone blocks
		// deletion.
		writer.delFormMetadata("J9AAAAAAAAAAAA03");

		// a form inheriting from the other is a reference that stops its deletion
		save("J9AAAAAAAAAAAA04", "j9_child");
		// After the reset, the child form inherits from the second bill.
		MetadataExtends.resetParent("J9AAAAAAAAAAAA04", "J9AAAAAAAAAAAA02");
		assertTrue(writer.isExistFormRefs("J9AAAAAAAAAAAA02"));
		assertEquals(false, writer.delFormMetadata("J9AAAAAAAAAAAA02").get("success"));
	}

	@Test
	public void resetParentMovesTheFormUnderItsNewParent() {
		save("J11AAAAAAAAAAA01", "j11_base");
		save("J11AAAAAAAAAAA02", "j11_child");
		MetadataExtends.resetParent("J11AAAAAAAAAAA02", "J11AAAAAAAAAAA01");

		FormMetadata form = (FormMetadata) MetadataDao.readMeta("J11AAAAAAAAAAA02", MetaCategory.Form);
		// The form's parent id and inherit path both become the parent's id.
		assertEquals("J11AAAAAAAAAAA01", form.getParentId());
		assertEquals("J11AAAAAAAAAAA01", form.getInheritPath());
		EntityMetadata entity = (EntityMetadata) MetadataDao.readMeta("J11AAAAAAAAAAA02", MetaCategory.Entity);
		assertEquals("J11AAAAAAAAAAA01", entity.getParentId());
		// the child's fields took the ids of the parent's fields of the same key
		assertEquals("J11AAAAAAAAAAA01t", entity.getFieldByKey("textfield").getId());
		// The field id J11AAAAAAAAAAA01t follows the fixture rule of form id plus t, and the child
		// keeps its own key.
		assertEquals("j11_child", entity.getKey());
	}
}
