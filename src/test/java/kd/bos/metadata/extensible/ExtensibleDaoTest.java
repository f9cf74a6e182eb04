/*
 * Checks that ExtensibleDao finds a property's lock type in the extension elements of a metadata
 * object, and that with null metadata or no config resources its lookups give
 * ExtLockTypeEnum.defaults and an empty set of light properties.
 */
package kd.bos.metadata.extensible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import kd.bos.metadata.entity.EntityMetadata;

/**
 * Lock types come from the metadata's extension elements; without config resources the
 * global lookups give defaults.
 */
public class ExtensibleDaoTest {

	@Test
	public void lockTypesFromExtensionElements() {
		assertEquals(ExtLockTypeEnum.defaults, ExtensibleDao.getExtLockType((EntityMetadata) null, "Field", "BillFormModel", "qty", "MustInput"));
		assertEquals(ExtLockTypeEnum.defaults, ExtensibleDao.getCommonExtLockType("Field", "BillFormModel", "qty", "MustInput"));
		assertTrue(ExtensibleDao.getLightProperties("Field").isEmpty());

		EntityMetadata meta = new EntityMetadata();
		meta.setDevType("2");
		meta.setIsv("j21isv");
		Prop prop = new Prop();
		prop.setId("MustInput");
		prop.setLockType(ExtLockTypeEnum.lock);
		Item item = new Item();
		item.setId("qty");
		item.getProps().add(prop);
		ExtElement ext = new ExtElement();
		ext.setType("Field");
		ext.getItems().add(item);
		// One Field element with item "qty" whose MustInput property is locked, on an extension
		// owned by the ISV "j21isv".
		meta.getExtElements().add(ext);

		assertEquals(ExtLockTypeEnum.lock, ExtensibleDao.getExtLockType(meta, "Field", "BillFormModel", "qty", "MustInput", "baseisv"));
		// The lock is expected only when the last argument is an ISV other than the metadata's
		// own; the same ISV, another model type or another item id each give defaults.
		assertEquals(ExtLockTypeEnum.defaults, ExtensibleDao.getExtLockType(meta, "Field", "BillFormModel", "qty", "MustInput", "j21isv"));
		assertEquals(ExtLockTypeEnum.defaults, ExtensibleDao.getExtLockType(meta, "Field", "DynamicFormModel", "qty", "MustInput", "baseisv"));
		assertEquals(ExtLockTypeEnum.defaults, ExtensibleDao.getExtLockType(meta, "Field", "BillFormModel", "price", "MustInput", "baseisv"));
	}
}
