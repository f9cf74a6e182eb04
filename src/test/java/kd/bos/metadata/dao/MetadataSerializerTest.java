package kd.bos.metadata.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.serialization.DcxmlSerializer;
import kd.bos.metadata.domainmodel.Category;
import kd.bos.metadata.domainmodel.DomainModelBinder;
import kd.bos.metadata.domainmodel.DomainModelType;
import kd.bos.metadata.domainmodel.ElementType;
import kd.bos.metadata.domainmodel.Property;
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
	public void diffAgainstBaseReadsBackOverTheBase() {
		DcxmlSerializer xml = new DcxmlSerializer(new DomainModelBinder(categoryModel()));
		xml.getBinder().setLCId("zh_CN");
		Category changed = category("PermissionControl", "BusinessControl");
		changed.setSeq(7);
		changed.getElementTypes().remove(1);
		changed.getElementTypes().get(0).setClassName("changed");
		changed.getElementTypes().add(new ElementType("FieldId", "kd.bos.metadata.form.rule.FieldId"));
		String diff = xml.serializeToString(changed, category("PermissionControl", "BusinessControl"));
		assertFalse(diff, diff.contains("<Name>"));
		assertTrue(diff, diff.contains("action=\"edit\"") && diff.contains("action=\"add\"") && diff.contains("action=\"remove\""));
		Object merged = xml.deserializeFromString(diff, category("PermissionControl", "BusinessControl"));
		assertEquals(xml.serializeToString(changed, null), xml.serializeToString(merged, null));

		MetadataSerializer ser = new MetadataSerializer("BillFormModel");
		PermissionControl base = control("p1", "1");
		PermissionControl current = control("p1", "2");
		current.setAnonymousUserControl(true);
		String controlDiff = ser.buildDiffXml(current, base);
		assertFalse(controlDiff, controlDiff.contains("<Id>") || controlDiff.contains("<on>"));
		PermissionControl read = (PermissionControl) ser.deserializeFromXml(controlDiff, control("p1", "1"));
		assertTrue(read.isAnonymousUserControl());
		assertEquals(current.getCustomProperties(), read.getCustomProperties());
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
