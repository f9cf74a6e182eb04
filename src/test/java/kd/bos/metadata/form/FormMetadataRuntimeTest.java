/*
 * Builds a bill entity and a form bound to it in memory, then checks what the form produces:
 * runtime metadata JSON, the runtime control tree with captions and visible and lock bits, build
 * errors, the designer map and the field visibility and lock info. The shared fixtures are
 * billEntity and billForm, and billForm adds its controls between beginInit and endInit and binds
 * the entity last. Further tests save a form and read it back through the cache, let the tab
 * layout builder move a panel into a generated tab page, and serialize the form and the entity to
 * XML and back.
 */
package kd.bos.metadata.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.RuntimeMetaType;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.container.Container;
import kd.bos.form.container.FormRoot;
import kd.bos.form.control.Control;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.FieldApInfoUtils;
import kd.bos.metadata.TabLayout;
import kd.bos.metadata.TabLayoutItem;
import kd.bos.metadata.dao.DaoFixtures;
import kd.bos.metadata.dao.MetadataSerializer;
import kd.bos.metadata.dao.MetadataWriter;
import kd.bos.metadata.entity.BillEntity;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.metadata.entity.businessfield.QtyField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.exception.ErrorInfo;
import kd.bos.metadata.form.container.FieldsetPanelAp;
import kd.bos.metadata.form.container.TabAp;
import kd.bos.metadata.form.container.TabPageAp;
import kd.bos.metadata.form.control.BarItemAp;
import kd.bos.metadata.form.control.EntryAp;
import kd.bos.metadata.form.control.EntryFieldAp;
import kd.bos.metadata.form.control.FieldAp;
import kd.bos.metadata.form.control.ToolbarAp;

/**
 * A bill form (toolbar with a button, a tab page holding a fieldset of field controls and an
 * entry grid) bound to its entity, built into runtime metadata; the form and the entity
 * through XML and back.
 */
public class FormMetadataRuntimeTest {

	/**
	 * Names are set in the zh_CN locale because later assertions read captions and display names
	 * back with getItem("zh_CN").
	 */
	private static <T extends Field<?>> T field(T field, String id, String parentId, String key, String fieldName) {
		field.setId(id);
		field.setParentId(parentId);
		field.setKey(key);
		field.setFieldName(fieldName);
		field.setName(new LocaleString("zh_CN", key));
		return field;
	}

	/** The bill's entity: a text field on the head and an entry with a quantity. */
	static EntityMetadata billEntity() {
		EntityMetadata meta = new EntityMetadata();
		BillEntity bill = new BillEntity();
		bill.setId("j4bill");
		bill.setKey("j4_order");
		bill.setName(new LocaleString("zh_CN", "order"));
		bill.setTableName("t_j4_order");
		EntryEntity entry = new EntryEntity();
		entry.setId("j4e1");
		entry.setParentId("j4bill");
		entry.setKey("lines");
		entry.setName(new LocaleString("zh_CN", "lines"));
		entry.setTableName("t_j4_orderentry");
		// The order matters: the first test takes item 3 as the QtyField.
		meta.getItems().addAll(Arrays.asList(bill, field(new TextField(), "j4f1", "j4bill", "billname", "fbillname"),
				entry, field(new QtyField(), "j4f2", "j4e1", "qty", "fqty")));
		meta.setId("j4bill");
		// The model type matches the one the XML test passes to MetadataSerializer.
		meta.setModelType("BillFormModel");
		return meta;
	}

	/**
	 * Each control gets an index equal to the list size before it is added, so indexes follow
	 * insertion order (0, 1, 2 …). Its name is the key in upper case, which the caption "BILLNAME"
	 * and the error text "NOFIELD" depend on.
	 */
	private static <T extends ControlAp<?>> T ap(List<ControlAp<?>> items, T ap, String id, String key, String parentId) {
		ap.setId(id);
		ap.setKey(key);
		ap.setName(new LocaleString("zh_CN", key.toUpperCase()));
		ap.setParentId(parentId);
		ap.setIndex(items.size());
		items.add(ap);
		return ap;
	}

	/** The bill's form, bound to the entity. */
	static FormMetadata billForm(EntityMetadata entity) {
		FormMetadata fm = new FormMetadata();
		// endInit sorts the controls by parent and index, the order they are read back in
		fm.beginInit();
		List<ControlAp<?>> items = fm.getItems();
		// The root has an empty parent. The toolbar and the tab hang under it, the page under the
		// tab, and the fieldset and entry grid under the page.
		ap(items, new BillFormAp(), "j4bill", "j4_order", "");
		ap(items, new ToolbarAp(), "j4tb", "tbmain", "j4bill");
		ap(items, new BarItemAp(), "j4bi", "bar_save", "j4tb").setOperationKey("save");
		ap(items, new TabAp(), "j4tab", "tabap", "j4bill");
		ap(items, new TabPageAp(), "j4tp", "tabpage1", "j4tab");
		ap(items, new FieldsetPanelAp(), "j4fs", "fsbase", "j4tp");
		FieldAp billname = ap(items, new FieldAp(), "j4fa1", "billname", "j4fs");
		billname.setFieldId("j4f1");
		billname.setVisible("new,edit,view");
		billname.setLock("edit,view");
		// No field in the entity has the id "missing", so this control yields a plain FieldEdit
		// and a build error.
		ap(items, new FieldAp(), "j4fa2", "nofield", "j4fs").setFieldId("missing");
		ap(items, new EntryAp(), "j4ea", "lines", "j4tp").setEntryId("j4e1");
		ap(items, new EntryFieldAp(), "j4ef", "qty", "j4ea").setFieldId("j4f2");
		fm.endInit();
		fm.setId("j4bill");
		fm.setEntityId("j4bill");
		fm.setModelType("BillFormModel");
		// The binder map asserted in the first test is read after this binding.
		fm.bindEntityMetadata(entity);
		return fm;
	}

	/**
	 * Searches visible items, then hidden ones, and returns the first control whose key matches.
	 * Failing with an AssertionError names the parent, so a broken path shows where the lookup
	 * stopped.
	 */
	private static Control child(Control parent, String key) {
		List<Control> all = new ArrayList<>(((Container) parent).getItems());
		all.addAll(((Container) parent).getHiddenItems());
		for (Control c : all) {
			if (key.equals(c.getKey())) {
				return c;
			}
		}
		throw new AssertionError("no control " + key + " under " + parent.getKey());
	}

	@Test
	public void buildsRuntimeControlsDesignerListAndBinderMap() {
		EntityMetadata entity = billEntity();
		((QtyField) entity.getItems().get(3)).setNeedFormat(false);
		FormMetadata fm = billForm(entity);
		assertEquals("j4_order", fm.getKey());
		assertEquals(Arrays.asList("billname"), fm.getBinderMap().get("billname"));

		// Each returned meta must carry the form's id and number; the loop keeps the Form-typed
		// and Client-typed ones.
		List<RuntimeFormMeta> metas = fm.buildRuntimeMetadata("v1");
		RuntimeFormMeta form = null;
		RuntimeFormMeta client = null;
		for (RuntimeFormMeta meta : metas) {
			assertEquals("j4bill", meta.getId());
			assertEquals("j4_order", meta.getNumber());
			if (meta.getType() == RuntimeMetaType.Form.getValue()) {
				form = meta;
			} else if (meta.getType() == RuntimeMetaType.Client.getValue()) {
				client = meta;
			}
		}
		assertNotNull(form);
		// the quantity shown unformatted tells its grid editor so
		Map<?, ?> qtyEditor = (Map<?, ?>) ((List<?>) JSONPath.eval(JSON.parseObject(client.getData()), "$..editor")).get(0);
		assertEquals("qty", qtyEditor.get("id"));
		assertEquals(false, qtyEditor.get("nf"));
		JSONObject tree = JSON.parseObject(form.getData());
		assertEquals("FormRoot", tree.get("_Type_"));
		assertEquals("j4_order", tree.get("key"));

		// the runtime controls createRuntimeControl makes, with keys, captions, visible and lock bits
		FormRoot root = (FormRoot) fm.getRootAp().buildRuntimeControl();
		// The fieldset is reached along the path root, tabap, tabpage1, fsbase, matching the
		// parents set in billForm.
		Control fieldset = child(child(child(root, "tabap"), "tabpage1"), "fsbase");
		FieldEdit billname = (FieldEdit) child(fieldset, "billname");
		assertEquals("BILLNAME", billname.getCaption().getItem("zh_CN"));
		// Each listed state is one bit. "new,edit,view" gives 1|2|4 = 7, and "edit,view" below
		// gives 2|4 = 6, so new is 1, edit 2 and view 4.
		assertEquals(1 | 2 | 4, billname.getVisibleIntegerVal());
		assertEquals(2 | 4, billname.getLockIntegerVal());
		assertEquals("bar_save", child(child(root, "tbmain"), "bar_save").getKey());

		// a field control bound to no field gives a plain edit and a build error
		assertEquals(FieldEdit.class, child(fieldset, "nofield").getClass());
		ErrorInfo error = fm.getBuildErrors().get(0);
		assertEquals("j4fa2", error.getItemId());
		assertEquals(2, error.getLevel());
		// The message carries the control's upper-case name from the ap helper.
		assertTrue(error.getError(), error.getError().contains("NOFIELD"));

		Map<String, Object> designer = fm.builderDesgnerControls();
		assertEquals("BillFormAp", designer.get("Type"));
		// The root has two direct children, the toolbar and the tab; deeper controls sit inside
		// them.
		assertEquals(2, ((List<?>) designer.get("Items")).size());

		Map<String, String> visible = FieldApInfoUtils.getFieldVisibleInfo(fm);
		assertEquals("new,edit,view", visible.get("billname"));
		// The qty control was given no visible setting, and the expected value is the full list of
		// six states.
		assertEquals("init,new,edit,view,submit,audit", visible.get("qty"));
		assertEquals("edit,view", FieldApInfoUtils.getFieldLockInfo(fm).get("billname"));
	}

	@Test
	public void savedFormReadBackKeepsDisplayNames() {
		EntityMetadata entity = DaoFixtures.entity("J4AAAAAAAAAAAA01", "j4_saved");
		// Saves the fixture form and entity, then reads the root control back by number through
		// FormMetadataCache.
		new MetadataWriter(DaoFixtures.MODEL).save(DaoFixtures.form("J4AAAAAAAAAAAA01", "j4_saved", entity), entity);
		FieldEdit text = (FieldEdit) child(FormMetadataCache.getRootControl("j4_saved"), "textfield");
		assertEquals("textfield", text.getDisplayName().getItem("zh_CN"));
	}

	@Test
	public void tabLayoutMovesPanelsIntoTabPages() {
		FormMetadata fm = billForm(billEntity());
		FormAp root = fm.getRootAp();
		ControlAp<?> fs = fm.getItem("j4fs");
		((ContainerAp<?>) fm.getItem("j4tp")).getItems().remove(fs);
		root.getItems().add(fs);
		TabLayout layout = new TabLayout();
		layout.setEnabled(true);
		TabLayoutItem item = new TabLayoutItem();
		item.setPanelKey("fsbase");
		item.setGroup(0);
		item.setOrder(1);
		// One layout item puts the "fsbase" panel in group 0 at order 1.
		layout.getTabLayoutItems().add(item);
		root.setTabLayout(layout);

		// Returns true when the layout was applied; the generated TabAp is appended as the root's
		// last item.
		assertTrue(FormApTabBuilder.buildNewFormAp(root));
		ControlAp<?> tab = root.getItems().get(root.getItems().size() - 1);
		assertTrue(tab instanceof TabAp);
		// keys are kept in lower case
		assertEquals("tablayout_tab1", tab.getKey());
		ContainerAp<?> page = (ContainerAp<?>) ((TabAp) tab).getItems().get(0);
		// The page key joins a fixed prefix with the panel key.
		assertEquals("tablayout_tabpage_fsbase", page.getKey());
		assertEquals(fs, page.getItems().get(0));
		// After the move the panel is expected to be no longer collapsible.
		assertFalse(((ContainerAp<?>) fs).isCollapsible());
	}

	@Test
	public void formAndEntityReadBackEqualFromXml() {
		EntityMetadata entity = billEntity();
		FormMetadata form = billForm(entity);
		MetadataSerializer ser = new MetadataSerializer("BillFormModel");

		// A null base gives the full XML; re-serializing what was read back must yield the
		// identical string, so nothing is lost or reordered.
		String entityXml = ser.buildDiffXml(entity, null);
		EntityMetadata entityBack = (EntityMetadata) ser.deserializeFromXml(entityXml, null);
		assertEquals(entityXml, ser.buildDiffXml(entityBack, null));
		assertEquals("fqty", ((Field<?>) entityBack.getFieldByKey("qty")).getFieldName());
		assertEquals("t_j4_orderentry", entityBack.getEntryById("j4e1").getTableName());

		String formXml = ser.buildDiffXml(form, null);
		FormMetadata formBack = (FormMetadata) ser.deserializeFromXml(formXml, null);
		assertEquals(formXml, ser.buildDiffXml(formBack, null));
		// Besides matching XML, the form read back must hold the same number of controls.
		assertEquals(form.getItems().size(), formBack.getItems().size());
		FieldAp billname = (FieldAp) formBack.getItem("j4fa1");
		assertEquals("edit,view", billname.getLock());
		assertEquals("j4f1", billname.getFieldId());
		assertTrue(formBack.getRootAp() instanceof BillFormAp);
	}
}
