/*
 * Builds a small bill in memory and checks the trees and filter lists that FormTreeBuilder derives
 * from it. The bill has the head j18_order with a text field billname, and an entry lines holding
 * a qty field. The first test varies EntityFieldTreeBuildOption: key or id as node id, key
 * appended to the text, and head only. The second turns the metadata into a runtime MainEntityType
 * for property trees and filter fields. The third saves a basedata entity with MetadataWriter so
 * that a basedata field's node can expand into the referenced fields, then rebuilds metadata from
 * the maps the designer hands over.
 */
package kd.bos.metadata.treebuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.tree.TreeNode;
import kd.bos.metadata.dao.MetadataSerializer;
import kd.bos.metadata.dao.MetadataWriter;
import kd.bos.metadata.entity.BaseEntity;
import kd.bos.metadata.entity.BillEntity;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.metadata.entity.businessfield.BasedataField;
import kd.bos.metadata.entity.businessfield.QtyField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.form.BillFormAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.FieldAp;

/**
 * Entity field trees, property trees and filter fields of a bill with one entry; the
 * reference properties of a saved basedata entity; metadata read from the designer's maps.
 */
public class FormTreeBuilderTest {

	/**
	 * Sets the common field settings. The database field name is "f" plus the key, so qty gets
	 * fqty, which the last assertion checks.
	 */
	private static <T extends Field<?>> T field(T field, String id, String parentId, String key) {
		field.setId(id);
		field.setParentId(parentId);
		field.setKey(key);
		field.setFieldName("f" + key);
		field.setName(new LocaleString(key + " name"));
		return field;
	}

	/**
	 * Builds new metadata on every call, so a test that adds items to one bill does not change the
	 * bills built later. The entry's parent is the bill id and qty's parent is the entry id, which
	 * gives the two-level tree.
	 */
	private static EntityMetadata bill() {
		EntityMetadata meta = new EntityMetadata();
		BillEntity bill = new BillEntity();
		bill.setId("j18bill");
		bill.setKey("j18_order");
		bill.setName(new LocaleString("order"));
		bill.setTableName("t_j18_order");
		bill.setPkFieldName("FID");
		meta.getItems().add(bill);
		meta.setId("j18bill");
		EntryEntity entry = new EntryEntity();
		entry.setId("j18entry");
		entry.setParentId("j18bill");
		entry.setKey("lines");
		entry.setName(new LocaleString("lines"));
		entry.setTableName("t_j18_orderentry");
		meta.getItems().addAll(Arrays.asList(field(new TextField(), "j18f1", "j18bill", "billname"), entry,
				field(new QtyField(), "j18f2", "j18entry", "qty")));
		return meta;
	}

	/**
	 * Finds a direct child by id. It returns null when the node has no children list or no child
	 * matches, so assertNull can test that a branch is absent.
	 */
	private static TreeNode child(TreeNode node, String id) {
		if (node.getChildren() != null) {
			for (TreeNode c : node.getChildren()) {
				if (id.equals(c.getId())) {
					return c;
				}
			}
		}
		return null;
	}

	@Test
	public void entityFieldTreeFollowsItsOptions() {
		EntityFieldTreeBuildOption option = new EntityFieldTreeBuildOption();
		TreeNode root = FormTreeBuilder.buildEntityFieldsTree(bill(), option);
		assertEquals("j18_order", root.getId());
		// With default options the node id is the key and the text is the name followed by the key
		// in parentheses: "billname name" plus "(billname)".
		assertEquals("billname name(billname)", child(root, "billname").getText());
		TreeNode lines = child(root, "lines");
		assertEquals("qty", child(lines, "qty").getId());

		// The option object is reused, so each later build still carries the earlier settings
		// unless they are reset, as onlyBillHead is below.
		option.setOnlyBillHead(true);
		option.setOutTextWithKey(false);
		root = FormTreeBuilder.buildEntityFieldsTree(bill(), option);
		assertNull(child(root, "lines"));
		assertEquals("billname name", child(root, "billname").getText());

		option.setOnlyBillHead(false);
		// With outKey false the node ids become element ids: the root becomes j18bill and
		// billname's node becomes j18f1. outTextWithKey is still false from above.
		option.setOutKey(false);
		root = FormTreeBuilder.buildEntityFieldsTree(bill(), option);
		assertEquals("j18bill", root.getId());
		assertTrue(child(root, "j18f1") != null);

		// The print tree prefixes entry field ids with the entry key, giving lines.qty under the
		// lines node.
		TreeNode print = FormTreeBuilder.buildPrintEntityFieldsTree(bill(), new EntityFieldTreeBuildOption());
		assertEquals("lines.qty", child(child(print, "lines"), "lines.qty").getId());
	}

	@Test
	public void propertyTreeAndFilterFields() {
		// The runtime type is built from the root entity of the metadata, so property names here
		// are the field keys.
		MainEntityType type = bill().getRootEntity().buildDataEntityType();
		PropTreeBuildOption option = new PropTreeBuildOption();
		// With the primary key included, an id node appears under the root.
		option.setIncludePKField(true);
		TreeNode root = FormTreeBuilder.buildDynamicPropertyTree(type, option);
		assertEquals("j18_order", root.getId());
		assertTrue(child(root, "id") != null);
		assertTrue(child(root, "billname") != null);
		assertTrue(child(child(root, "lines"), "qty") != null);

		// A fresh option is used here. Its default leaves out the primary key, as the id check
		// shows, and child entities are excluded explicitly.
		option = new PropTreeBuildOption();
		option.setIncludeChildEntity(false);
		root = FormTreeBuilder.buildDynamicPropertyTree(type, option);
		assertNull(child(root, "lines"));
		assertNull(child(root, "id"));

		// The default filter option yields head fields but not lines.qty. Entry fields appear once
		// their entity is named in the option's set, as withLines does.
		List<FilterField> head = FormTreeBuilder.buildFilterFields(type, new FilterFieldBuildOption());
		assertTrue(head.stream().anyMatch(f -> "billname".equals(f.getFieldName())));
		assertFalse(head.stream().anyMatch(f -> "lines.qty".equals(f.getFieldName())));
		FilterFieldBuildOption withLines = new FilterFieldBuildOption(new HashSet<>(Arrays.asList("lines")));
		List<Map<String, Object>> columns = FormTreeBuilder.buildFilterColumns(type, withLines);
		// Each column map names the field with its entry prefix and the entity it belongs to.
		assertTrue(columns.stream().anyMatch(c -> "lines.qty".equals(c.get("fieldName")) && "lines".equals(c.get("entityName"))));
	}

	@Test
	public void basedataReferencesAndDesignerContexts() {
		// a basedata entity saved with its runtime rows, and a bill field pointing at it
		EntityMetadata material = new EntityMetadata();
		BaseEntity base = new BaseEntity();
		base.setId("j18mat");
		base.setKey("j18_material");
		base.setName(new LocaleString("material"));
		base.setTableName("t_j18_material");
		material.getItems().addAll(Arrays.asList(base, field(new TextField(), "j18m1", "j18mat", "matcode")));
		material.setId("j18mat");
		material.setModelType("BaseFormModel");
		// Saving through MetadataWriter lets the tree builds below find the material entity by its
		// id j18mat and by its key j18_material.
		new MetadataWriter("BaseFormModel").save(material);
		EntityMetadata bill = bill();
		BasedataField ref = field(new BasedataField(), "j18f3", "j18bill", "material");
		// The base entity id links the field to the saved material metadata. Its node then lists
		// the material's fields with ids prefixed by the field key, as in material.matcode.
		ref.setBaseEntityId("j18mat");
		bill.getItems().add(ref);
		TreeNode refNode = child(FormTreeBuilder.buildEntityFieldsTree(bill, new EntityFieldTreeBuildOption()), "material");
		assertTrue(child(refNode, "material.matcode") != null);
		// Looked up by entity key, the reference tree lists the entity's own fields by key with no
		// prefix.
		assertTrue(child(FormTreeBuilder.buildRefEntityTree("j18_material", new PropTreeBuildOption()), "matcode") != null);

		// the designer hands its items over as maps, one a map
		MetadataSerializer serializer = new MetadataSerializer("BillFormModel");
		// A fresh bill is used, so the basedata field added above is not part of this context.
		List<Map<String, Object>> entityContext = bill().getItems().stream().map(serializer::serializeToMap)
				.collect(Collectors.toList());
		assertEquals("qty", child(child(FormTreeBuilder.buildEntityFieldsTree(entityContext, new EntityFieldTreeBuildOption()),
				"lines"), "qty").getId());
		FieldAp ap = new FieldAp();
		ap.setId("j18ap");
		ap.setKey("billname");
		ap.setFieldId("j18f1");
		ap.setParentId("j18bill");
		BillFormAp root = new BillFormAp();
		root.setId("j18bill");
		root.setKey("j18_order");
		// The root form element comes first in the list, so the field ap becomes item 1 of the
		// rebuilt form and the form key is the root's j18_order.
		FormMetadata form = FormTreeBuilder.deserialzeFormMetadata(Arrays.asList(serializer.serializeToMap(root),
				serializer.serializeToMap(ap)));
		assertEquals("j18_order", form.getKey());
		assertEquals("j18f1", ((FieldAp) form.getItems().get(1)).getFieldId());
		// Rebuilding one element from its map with the model type yields the concrete QtyField,
		// with its field name kept.
		QtyField qty = (QtyField) FormTreeBuilder.deserializeElement("BillFormModel",
				serializer.serializeToMap(bill().getFieldByKey("qty")));
		assertEquals("fqty", qty.getFieldName());
	}
}
