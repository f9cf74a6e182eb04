package kd.bos.metadata.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.util.Map;

import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.serialization.DcxmlSerializer;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.metadata.domainmodel.Category;
import kd.bos.metadata.domainmodel.DomainModelBinder;
import kd.bos.metadata.domainmodel.DomainModelType;
import kd.bos.metadata.domainmodel.ElementType;
import kd.bos.metadata.domainmodel.Property;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.perm.PermissionControl;

public class MetadataSerializerTest {

	@Test
	public void elementTreeRoundTripsThroughXmlAndMap() {
		DcxmlSerializer xml = new DcxmlSerializer(new DomainModelBinder(categoryModel()));
		xml.getBinder().setLCId("zh_CN");
		Category category = category("PermissionControl", "BusinessControl");
		String text = xml.serializeToString(category, null);
		assertEquals(text, xml.serializeToString(xml.deserializeFromString(text, null), null));
		assertTrue(text, text.contains("<Visible>false</Visible>") && text.contains("<Name>权限</Name>"));

		MetadataSerializer ser = new MetadataSerializer("BillFormModel");
		((DomainModelBinder) ser.getBinder()).setWriteInheritFlag(true);
		PermissionControl control = control("p1", "1");
		control.setInherit(true);
		control.setIsv("isv1");
		String controlXml = ser.buildDiffXml(control, null);
		assertTrue(controlXml, controlXml.contains("<note>1</note>") && controlXml.contains("<on>true</on>"));
		PermissionControl back = (PermissionControl) ser.deserializeFromXml(controlXml, null);
		assertEquals(control.getCustomProperties(), back.getCustomProperties());
		assertTrue(back.isControlFunction());

		Map<String, Object> map = ser.serializeToMap(control);
		assertEquals("PermissionControl", map.get("_Type_"));
		assertEquals(true, map.get("Inherit"));
		assertEquals("isv1", map.get("IsvFlag"));
		PermissionControl fromMap = (PermissionControl) ser.deserializeFromMap(map, null);
		assertEquals("isv1", fromMap.getIsv());
		assertFalse(fromMap.isInherit());
		assertEquals(control.getCustomProperties(), fromMap.getCustomProperties());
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
		ext.setDevType("2");
		new MetadataWriter(DaoFixtures.MODEL).save(ext);

		String xml = DB.query(DBRoute.meta, "select FDATA from T_META_ENTITYDESIGN where FID = ?",
				new Object[] { "J2AAAAAAAAAAAAX1" }, (ResultSet rs) -> rs.next() ? rs.getString(1) : null);
		assertTrue(xml, xml.contains("<BillEntity action=\"edit\"") && xml.contains("<Key>j2_bill_ext</Key>"));
		assertFalse(xml, xml.contains("action=\"add\"") || xml.contains("action=\"remove\""));
	}

	private static DomainModelType categoryModel() {
		DomainModelType model = new DomainModelType("TestModel");
		model.getElementTypes().add(new ElementType("Category", Category.class.getName()));
		return model;
	}

	private static Category category(String... elementNames) {
		Category category = new Category();
		category.setId("perm");
		category.setName(new LocaleString("zh_CN", "权限"));
		category.setVisible(false);
		for (String name : elementNames) {
			ElementType elementType = new ElementType(name, "kd.bos.metadata.perm." + name);
			Property property = new Property("ControlFunction");
			property.getEditor().put("default", false);
			elementType.getProperties().add(property);
			category.getElementTypes().add(elementType);
		}
		return category;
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
