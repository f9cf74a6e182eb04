/*
 * Drives four parameter editor plug-ins through EditorView, a minimal IFormView, without a client:
 * one for operation parameters, one for custom validations, one for field default values and one
 * for operation biz rules. EditorView keeps its page cache in a HashMap and its data in an
 * EditorData bean, which it reads through ORM metadata. Each test puts its inputs into the show
 * parameter's custom params and calls afterCreateNewData to load them. It then edits EditorData
 * directly and reads the parameter back from the editor. billContext supplies serialized bill
 * items with one text field, so editors can resolve the main entity and build field trees. stored
 * turns a parameter object into the map form put under "Parameter".
 */
package kd.bos.metadata.entity.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.serialization.DcJsonSerializer;
import kd.bos.dataentity.serialization.ListDcxmlBinder;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.metadata.dao.MetadataSerializer;
import kd.bos.metadata.entity.BillEntity;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.entity.fielddefvalue.AbstractDefValueParamPlugIn;
import kd.bos.metadata.entity.validation.CustValidation;
import kd.bos.metadata.entity.validation.CustValidationParamPlugin;

/**
 * The parameter editors load a parameter into their form and write the form back, hosted by
 * a form whose data is one "parameter" text.
 */
public class ParameterEditorsTest {

	/** The data of the editor forms: one text. */
	public static class EditorData {
		/**
		 * The only property of the editor forms; editors read and write it through the model by
		 * the name "parameter".
		 */
		private String parameter;

		/**
		 * The attribute makes this getter a simple property of the ORM type built from the class,
		 * which is how EditorView's model finds "parameter" by name.
		 */
		@SimplePropertyAttribute
		public String getParameter() {
			return parameter;
		}

		public void setParameter(String parameter) {
			this.parameter = parameter;
		}
	}

	/** An open editor form: its show parameter, page cache and data. */
	private static class EditorView implements IFormView {
		/**
		 * Editors read the custom params of this show parameter, so each test fills them before
		 * calling afterCreateNewData.
		 */
		final FormShowParameter showParameter = new FormShowParameter();
		/**
		 * Backing store of every page cache this view hands out; tests read it directly to see
		 * what an editor cached.
		 */
		final Map<String, String> cache = new HashMap<>();
		final EditorData data = new EditorData();
		/**
		 * ORM type of EditorData, against which the model resolves property names.
		 */
		final IDataEntityType type = OrmUtils.getDataEntityType(EditorData.class);

		EditorView(AbstractFormPlugin plugIn) {
			// Registers this view with the plug-in, so the plug-in's view, model and page cache
			// calls reach this object.
			plugIn.setView(this);
		}

		public FormShowParameter getFormShowParameter() {
			return showParameter;
		}

		public IPageCache getPageCache() {
			// A new wrapper on each call, but all wrappers share cache, so values put through one
			// are seen through the next.
			return new IPageCache() {
				public String get(String key) {
					return cache.get(key);
				}

				public void put(String key, String value) {
					cache.put(key, value);
				}

				// Big objects go into the same map as ordinary values, so cached trees can be read
				// back with get.
				public void putBigObject(String key, String value) {
					cache.put(key, value);
				}
			};
		}

		public IDataModel getModel() {
			// Like the page cache, a new model on each call whose reads and writes all go to the
			// single data bean.
			return new IDataModel() {
				public IDataEntityProperty getProperty(String name) {
					return type.getProperties().get(name);
				}

				public Object getValue(String name) {
					return getProperty(name).getValue(data);
				}

				public void setValue(String name, Object value) {
					getProperty(name).setValue(data, value);
				}
			};
		}

		/**
		 * Does nothing, so an editor that opens another form does not fail here.
		 */
		public void showForm(FormShowParameter parameter) {
		}
	}

	/** An operation parameter editor showing the custom parameter's text. */
	private static class TextOpParameterEdit extends AbstractOpParameterPlugin<CustOperationParameter> {
		public boolean check(StringBuilder sBuilder) {
			// Passes only when the editor resolved a main entity from the "MetaContext" it was
			// given.
			return getMainEntity() != null;
		}

		protected CustOperationParameter createNewOpParameter() {
			return new CustOperationParameter();
		}

		protected IDataEntityType getDataEntityType() {
			return OrmUtils.getDataEntityType(CustOperationParameter.class);
		}

		protected void showParameter(CustOperationParameter parameter) {
			// Copies the loaded parameter's text into the form's only property.
			getModel().setValue("parameter", parameter.getParameter());
		}

		protected void returnParameter(CustOperationParameter parameter) {
			// Writes the form's text back into the parameter object that get returns.
			parameter.setParameter((String) getModel().getValue("parameter"));
		}
	}

	/** A validation editor that shows the bill's field tree. */
	private static class FieldValidationEdit extends CustValidationParamPlugin {
		TreeNode shownTree;

		protected void showValidation(CustValidation v) {
			// Keeps the built tree so the test can compare it with the tree read back from the
			// page cache.
			shownTree = buildFieldTree();
		}

		TreeNode cachedTree() {
			// Exposes the protected cache read so the test can compare its tree with shownTree.
			return loadCacheTreeNode();
		}
	}

	private static class TextDefValueEdit extends AbstractDefValueParamPlugIn {
		/**
		 * Built in a field initializer, so the view is registered with the plug-in as soon as the
		 * editor exists.
		 */
		EditorView view = new EditorView(this);

		protected void showParameter(String funcParameter) {
			getModel().setValue("parameter", funcParameter);
		}

		public String returnParameter() {
			return (String) getModel().getValue("parameter");
		}
	}

	private static class TextBizRuleEdit extends AbstractOpBizRuleParameterEdit {
		public String getParameter() {
			// Serializes the form's text as a one-key JSON object, e.g. "xyz" gives
			// {"parameter":"xyz"}.
			return SerializationUtils.toJsonString(Collections.singletonMap("parameter", getModel().getValue("parameter")));
		}

		String oriValue(String key) {
			// Reads a key of the parameter as originally given, with "none" returned when the key
			// is missing.
			return getOriParameterValue(key, "none");
		}
	}

	/** The designer's context of a bill: its entity items. */
	private static List<List<Map<String, Object>>> billContext() {
		// One bill with entity key "j23_bill" and one text field "remark" whose parent id is the
		// bill's id, so editors find the field under the bill.
		EntityMetadata meta = new EntityMetadata();
		BillEntity bill = new BillEntity();
		bill.setId("j23bill");
		bill.setKey("j23_bill");
		bill.setName(new LocaleString("zh_CN", "bill"));
		meta.getItems().add(bill);
		TextField text = new TextField();
		text.setId("j23text");
		text.setParentId("j23bill");
		text.setKey("remark");
		text.setName(new LocaleString("zh_CN", "remark"));
		meta.getItems().add(text);
		meta.setId("j23bill");
		// Serializes the metadata with the bill form model and keeps only its "Items" list;
		// editors receive it as the first element of an outer list.
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> items = (List<Map<String, Object>>) new MetadataSerializer("BillFormModel")
				.serializeToMap(meta).get("Items");
		List<List<Map<String, Object>>> context = new ArrayList<>();
		context.add(items);
		return context;
	}

	private static Map<String, Object> stored(Object parameter) {
		// The binder knows only the parameter's own ORM type, so the map describes just that
		// object.
		List<IDataEntityType> types = Collections.singletonList(OrmUtils.getDataEntityType(parameter.getClass()));
		return new DcJsonSerializer(new ListDcxmlBinder(false, types)).serializeToMap(parameter, null);
	}

	@Test
	public void operationAndValidationEditorsLoadAndReturnTheirParameter() {
		// a stored parameter is shown, edited in the form and returned in the same object
		CustOperationParameter given = new CustOperationParameter();
		given.setParameter("limit=10");
		TextOpParameterEdit opEdit = new TextOpParameterEdit();
		EditorView view = new EditorView(opEdit);
		// Editors find the stored parameter under "Parameter" and the bill items under
		// "MetaContext".
		view.showParameter.getCustomParams().put("Parameter", stored(given));
		view.showParameter.getCustomParams().put("MetaContext", billContext());
		opEdit.afterCreateNewData(null);
		assertEquals("limit=10", view.data.getParameter());
		view.data.setParameter("limit=20");
		// get writes the edited form back into the loaded object, and a second call returns that
		// same instance.
		OperationParameter returned = opEdit.get();
		assertEquals("limit=20", ((CustOperationParameter) returned).getParameter());
		assertSame(returned, opEdit.get());
		assertTrue(opEdit.check(new StringBuilder()));
		assertEquals("j23_bill", opEdit.getMainEntity().getKey());

		// without a stored parameter the editors start from a new one
		CustOpParameterPlugin custEdit = new CustOpParameterPlugin();
		new EditorView(custEdit);
		// No "Parameter" and no "MetaContext" are given, so the editor starts from a new parameter
		// whose text is null and has no entity metadata.
		custEdit.afterCreateNewData(null);
		assertNull(((CustOperationParameter) custEdit.get()).getParameter());
		assertNull(custEdit.getEntityMetadata());

		// a validation editor: the stored rule back, the bill's field tree shown and cached
		CustValidation rule = new CustValidation();
		rule.setDescription(new LocaleString("zh_CN", "remark required"));
		FieldValidationEdit validationEdit = new FieldValidationEdit();
		EditorView validationView = new EditorView(validationEdit);
		validationView.showParameter.getCustomParams().put("Parameter", stored(rule));
		validationView.showParameter.getCustomParams().put("MetaContext", billContext());
		validationEdit.afterCreateNewData(null);
		assertEquals("remark required", validationEdit.getValidation().getDescription().getItem("zh_CN"));
		assertTrue(validationEdit.checkValidation(new StringBuilder()));
		assertEquals("j23_bill", validationEdit.shownTree.getId());
		// The tree is cached as text under CACHEKEY_TREENODE, so it contains the field key
		// "remark", and reading it back gives as many children as shownTree.
		assertTrue(validationView.cache.get(CustValidationParamPlugin.CACHEKEY_TREENODE).contains("remark"));
		assertEquals(validationEdit.shownTree.getChildren().size(), validationEdit.cachedTree().getChildren().size());
	}

	@Test
	public void defaultValueAndBizRuleEditorsLoadAndReturnTheirParameter() {
		// the default value's parameter is shown only when it was designed for the same function
		Map<String, Object> design = new HashMap<>();
		design.put("FuncType", "j23func");
		design.put("FuncParameter", "{\"days\":3}");
		TextDefValueEdit defEdit = new TextDefValueEdit();
		// The editor's FuncType equals the design's FuncType, so the design's FuncParameter is
		// loaded into the form.
		defEdit.view.showParameter.getCustomParams().put("FuncType", "j23func");
		defEdit.view.showParameter.getCustomParams().put("Context",
				Collections.singletonList(Collections.singletonMap("DefValueDesign", design)));
		defEdit.afterCreateNewData(null);
		assertEquals("{\"days\":3}", defEdit.returnParameter());
		// With another FuncType the design's parameter is not loaded, and the form ends with an
		// empty string rather than null.
		defEdit.view.showParameter.getCustomParams().put("FuncType", "other");
		defEdit.afterCreateNewData(null);
		assertEquals("", defEdit.returnParameter());
		assertTrue(defEdit.check(new StringBuilder()));

		// a biz rule's parameter fills the form's properties it has; unknown keys are left out
		Map<String, Object> service = new HashMap<>();
		service.put("Key", "j23rule");
		service.put("Name", "rule");
		service.put("RuleType", "j23type");
		// EditorData has only "parameter", so "unknown" is left out when the form is filled.
		service.put("Parameter", "{\"parameter\":\"abc\",\"unknown\":1}");
		TextBizRuleEdit ruleEdit = new TextBizRuleEdit();
		EditorView ruleView = new EditorView(ruleEdit);
		// The biz rule editor takes its service as a JSON string under "service", not as a map.
		ruleView.showParameter.getCustomParams().put("service", SerializationUtils.toJsonString(service));
		ruleView.showParameter.getCustomParams().put("MetaContext", billContext());
		ruleEdit.afterCreateNewData(null);
		assertEquals("abc", ruleView.data.getParameter());
		OpBizRuleElement opRule = ruleEdit.getOpBizRule();
		assertEquals("j23rule", opRule.getKey());
		assertEquals("j23type", opRule.getRuleType());
		// The original parameter keeps "abc"; a key it lacks gives the default passed in.
		assertEquals("abc", ruleEdit.oriValue("parameter"));
		assertEquals("none", ruleEdit.oriValue("missing"));
		ruleView.data.setParameter("xyz");
		// After the edit only the form's text is written, and the stored "unknown" key is not
		// carried over.
		assertEquals("{\"parameter\":\"xyz\"}", ruleEdit.getParameter());
		assertTrue(ruleEdit.checkParameter());
		// The entity number and the bill metadata both come from the "MetaContext" items.
		assertEquals("j23_bill", ruleEdit.getEntityNumber());
		assertNotNull(ruleEdit.getBillEntityMetadata().getFieldByKey("remark"));
	}
}
