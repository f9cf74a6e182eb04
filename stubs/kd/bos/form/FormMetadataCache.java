// Replaces the platform's cache of runtime forms: reads the form rows the metadata DAO wrote and turns them back into controls.
package kd.bos.form;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;

import kd.bos.entity.RuntimeMetaType;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.form.container.FormRoot;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;

public class FormMetadataCache {
	private static final Map<String, FormRoot> LOCAL = new ConcurrentHashMap<>();

	/** Packages of the runtime controls; a control's "_Type_" is its simple class name in one of them. */
	private static final String[] CONTROL_PACKAGES = { "kd.bos.form.container.", "kd.bos.form.control.",
			"kd.bos.form.field.", "kd.bos.form.mcontrol.", "kd.bos.form.mcontrol.mobtable.",
			"kd.bos.form.mcontrol.mobtable.tablecolumn.", "kd.bos.form.control.grid.", "kd.bos.form.control.grid.column.",
			"kd.bos.form.chart.", "kd.bos.form.chart.radar.", "kd.bos.form.spread.", "kd.bos.form.widget.",
			"kd.bos.form.userguide.", "kd.bos.form.operatecol.", "kd.bos.form." };

	private static final ParserConfig CONFIG = new ParserConfig(true);

	static {
		CONFIG.addAccept("kd.bos.form.");
	}

	private FormMetadataCache() {
	}

	/**
	 * The runtime control tree of the form number, read from its Form row and kept until removed.
	 */
	public static FormRoot getRootControl(String formNumber) {
		FormRoot root = LOCAL.get(formNumber);
		if (root != null) {
			return root;
		}
		String data = MetadataDao.loadRuntimeMetaData(formNumber, MetaCategory.Form, formNumber,
				RuntimeMetaType.Form.getValue());
		if (data == null) {
			throw new KDException(BosErrorCode.metaNotFound, "form " + formNumber + " has no runtime metadata");
		}
		Object tree = typed(JSON.parse(data, Feature.OrderedField));
		root = JSON.parseObject(JSON.toJSONString(tree), FormRoot.class, CONFIG, Feature.SupportAutoType);
		LOCAL.put(formNumber, root);
		return root;
	}

	public static void removeLocalCache(String formNumber) {
		LOCAL.remove(formNumber);
	}

	/** Puts each control's class, found from its "_Type_", first as "@type", so nested controls come back as their own classes. */
	private static Object typed(Object value) {
		if (value instanceof JSONArray) {
			JSONArray array = new JSONArray();
			for (Object item : (JSONArray) value) {
				array.add(typed(item));
			}
			return array;
		}
		if (!(value instanceof JSONObject)) {
			return value;
		}
		JSONObject source = (JSONObject) value;
		JSONObject target = new JSONObject(true);
		Object type = source.get("_Type_");
		if (type != null) {
			String className = findClass(type.toString());
			if (className != null) {
				target.put("@type", className);
			}
		}
		for (Map.Entry<String, Object> entry : source.entrySet()) {
			if (!"_Type_".equals(entry.getKey())) {
				target.put(entry.getKey(), typed(entry.getValue()));
			}
		}
		return target;
	}

	private static String findClass(String simpleName) {
		for (String pkg : CONTROL_PACKAGES) {
			try {
				Class.forName(pkg + simpleName, false, FormMetadataCache.class.getClassLoader());
				return pkg + simpleName;
			} catch (ClassNotFoundException e) {
				// try the next package
			}
		}
		return null;
	}
}
