/*
 * Round-trips metadata through MetadataSerializer for the bill form model. One test writes a
 * permission control with custom properties to diff XML and reads it back. The other saves a bill,
 * saves an extension of its entity, and checks that the stored design XML records only an edit of
 * the header.
 */
package kd.bos.metadata.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;

import org.junit.Test;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.metadata.domainmodel.DomainModelBinder;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.perm.PermissionControl;

public class MetadataSerializerTest {

	@Test
	public void customPropertiesRoundTripThroughTheDiffXml() {
		// The next line switches the serializer's binder to write the inherit flag, which the
		// control below sets to true.
		MetadataSerializer ser = new MetadataSerializer("BillFormModel");
		((DomainModelBinder) ser.getBinder()).setWriteInheritFlag(true);
		PermissionControl control = control("p1", "1");
		control.setInherit(true);
		control.setIsv("isv1");
		String controlXml = ser.buildDiffXml(control, null);
		// Custom properties are expected as plain elements named by their keys, with their values
		// as text.
		assertTrue(controlXml, controlXml.contains("<note>1</note>") && controlXml.contains("<on>true</on>"));
		PermissionControl back = (PermissionControl) ser.deserializeFromXml(controlXml, null);
		assertEquals(control.getCustomProperties(), back.getCustomProperties());
		// The control function flag also survives the round trip, besides the custom properties.
		assertTrue(back.isControlFunction());
	}

	@Test
	public void entityExtensionStoresAnEditOfTheHeader() {
		EntityMetadata entity = DaoFixtures.entity("J2AAAAAAAAAAAA01", "j2_bill");
		new MetadataWriter(DaoFixtures.MODEL).save(DaoFixtures.form("J2AAAAAAAAAAAA01", "j2_bill", entity), entity);
		EntityMetadata ext = (EntityMetadata) MetadataDao.readMeta("J2AAAAAAAAAAAA01", MetaCategory.Entity);
		ext.setId("J2AAAAAAAAAAAAX1");
		ext.setKey("j2_bill_ext");
		ext.setParentId("J2AAAAAAAAAAAA01");
		ext.setMasterId("J2AAAAAAAAAAAA01");
		// The extension takes the base as both parent and master, with dev type 2.
		ext.setDevType("2");
		new MetadataWriter(DaoFixtures.MODEL).save(ext);

		String xml = DB.query(DBRoute.meta, "select FDATA from T_META_ENTITYDESIGN where FID = ?",
				new Object[] { "J2AAAAAAAAAAAAX1" }, (ResultSet rs) -> rs.next() ? rs.getString(1) : null);
		assertTrue(xml, xml.contains("<BillEntity action=\"edit\"") && xml.contains("<Key>j2_bill_ext</Key>"));
		// Nothing is added or removed, so neither action may appear.
		assertFalse(xml, xml.contains("action=\"add\"") || xml.contains("action=\"remove\""));
	}

	private static PermissionControl control(String id, String note) {
		PermissionControl control = new PermissionControl();
		control.setId(id);
		control.setKey("perm");
		control.setControlFunction(true);
		control.getCustomProperties().put("note", note);
		control.getCustomProperties().put("on", true);
		return control;
	}
}
