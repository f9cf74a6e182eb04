/*
 * Drives the FieldTreeShowHelper show methods against a parent view that records the last
 * FormShowParameter given to showForm and keeps its page cache in a plain map. The entity-based
 * calls pass the entity number, and for multi-select the chosen fields, as custom parameters and
 * leave the cache empty. The tree-node calls instead put the tree as JSON into the page cache
 * under PAGE_CACHE_TREE_NODE_JSON. The mul variants open bos_mulfieldtree and the single ones
 * bos_singlefieldtree. The first call is also checked to open modally and to carry the given close
 * callback.
 */
package kd.bos.metadata.treebuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.ShowType;

/**
 * The field-tree dialogs are shown modally through the parent view, with the entity, the
 * selected fields and the tree (in the parent's page cache) as parameters.
 */
public class FieldTreeShowHelperTest {

	/** A parent view that records the form it is asked to show and its page cache. */
	private static class RecordingView implements IFormView {
		/**
		 * Storage behind every IPageCache that getPageCache returns. Each call makes a new wrapper
		 * over this map, so values put through one wrapper can be read through the next.
		 */
		final Map<String, String> cache = new HashMap<>();
		/**
		 * Holds the last parameter passed to showForm. Each show call overwrites it, so the
		 * asserts always read the most recent form.
		 */
		FormShowParameter shown;

		public FormShowParameter getFormShowParameter() {
			return null;
		}

		public IPageCache getPageCache() {
			return new IPageCache() {
				public String get(String key) {
					return cache.get(key);
				}

				public void put(String key, String value) {
					cache.put(key, value);
				}

				// Big objects go into the same map, so the test can read the tree with get
				// whichever put method the helper uses.
				public void putBigObject(String key, String value) {
					cache.put(key, value);
				}
			};
		}

		public IDataModel getModel() {
			return null;
		}

		public void showForm(FormShowParameter parameter) {
			shown = parameter;
		}
	}

	@Test
	public void entityTreesAndNodeTreesAreShownModally() {
		RecordingView view = new RecordingView();
		CloseCallBack callBack = new CloseCallBack();
		FieldTreeShowHelper.showMulEntityFieldTree(view, "j18_order", "billno,qty", callBack);
		assertEquals("bos_mulfieldtree", view.shown.getFormId());
		assertEquals("j18_order", view.shown.getCustomParam(FieldTreeShowHelper.CUSTPARAM_ENTITY_NUMBER));
		assertEquals("billno,qty", view.shown.getCustomParam(FieldTreeShowHelper.CUSTPARAM_SELECTED_FIELDS));
		assertEquals(ShowType.Modal, view.shown.getOpenStyle().getShowType());
		assertSame(callBack, view.shown.getCloseCallBack());
		// The entity-based show passes its data only as custom parameters, so nothing is written
		// to the page cache.
		assertTrue(view.cache.isEmpty());

		FieldTreeShowHelper.showSingleEntityFieldTree(view, "j18_order", callBack);
		assertEquals("bos_singlefieldtree", view.shown.getFormId());
		// The single-entity variant takes no selection, so that parameter stays unset.
		assertNull(view.shown.getCustomParam(FieldTreeShowHelper.CUSTPARAM_SELECTED_FIELDS));

		// A root with one child, so the JSON written for it is expected to contain the child's id
		// billno.
		TreeNode root = new TreeNode(null, "j18_order", "order");
		root.addChild(new TreeNode("j18_order", "billno", "bill no"));
		FieldTreeShowHelper.showMulTreeNode(view, root, "billno", callBack);
		assertEquals("bos_mulfieldtree", view.shown.getFormId());
		// The tree-node variants carry the tree through the page cache instead of an entity-number
		// parameter.
		assertNull(view.shown.getCustomParam(FieldTreeShowHelper.CUSTPARAM_ENTITY_NUMBER));
		String json = view.cache.get(FieldTreeShowHelper.PAGE_CACHE_TREE_NODE_JSON);
		assertTrue(json.contains("\"billno\""));

		// A tree that is already a JSON string is stored in the cache unchanged.
		FieldTreeShowHelper.showSingleTreeNode(view, "{\"id\":\"x\"}", callBack);
		assertEquals("bos_singlefieldtree", view.shown.getFormId());
		assertEquals("{\"id\":\"x\"}", view.cache.get(FieldTreeShowHelper.PAGE_CACHE_TREE_NODE_JSON));
		FieldTreeShowHelper.showSingleTreeNode(view, root, callBack);
		assertTrue(view.cache.get(FieldTreeShowHelper.PAGE_CACHE_TREE_NODE_JSON).contains("\"j18_order\""));
		// After this call with an empty JSON string, the cache must still contain j18_order from
		// the tree the previous call wrote.
		FieldTreeShowHelper.showMulTreeNode(view, "", null, callBack);
		assertTrue(view.cache.get(FieldTreeShowHelper.PAGE_CACHE_TREE_NODE_JSON).contains("\"j18_order\""));
	}
}
