/*
 * Writes translated texts back onto metadata elements. setLocaleValue walks each resource map and
 * finds the element by id among those listed by LangItemBuilder.getElements, then writeProperty
 * merges the texts for the requested languages into that element's LocaleString property. Ids with
 * no matching element, names that are not LocaleString properties, and text values that are not
 * maps are all skipped without error.
 */
package kd.bos.metadata.lang;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.serialization.DcBinder;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.metadata.AbstractElement;

/**
 * 多语言资源写入
 * <p>
 * Writes texts per language onto the elements of a metadata. The resources are a list of
 * single-entry maps: element id → (property name → text per language).
 */
public class LangWriter {

	private final DcBinder binder;

	private final Object metadata;

	private final List<Map<String, Map<String, Object>>> resources;

	public LangWriter(DcBinder binder, Object metadata, List<Map<String, Map<String, Object>>> resources) {
		this.binder = binder;
		this.metadata = metadata;
		this.resources = resources;
	}

	public DcBinder getBinder() {
		return binder;
	}

	/**
	 * 把资源文本写到元素的多语言属性上
	 *
	 * @param languages
	 *            写入这些语言的文本
	 * @param override
	 *            已有文本时是否覆盖
	 */
	public void setLocaleValue(List<String> languages, boolean override) {
		List<? extends AbstractElement> elements = LangItemBuilder.getElements(metadata);
		for (Map<String, Map<String, Object>> resource : resources) {
			for (Map.Entry<String, Map<String, Object>> entry : resource.entrySet()) {
				// findElement is a linear scan that returns the first element with an equal id, so
				// each lookup costs one pass over the elements.
				AbstractElement element = findElement(elements, entry.getKey());
				if (element == null) {
					continue;
				}
				for (Map.Entry<String, Object> prop : entry.getValue().entrySet()) {
					writeProperty(element, prop.getKey(), prop.getValue(), languages, override);
				}
			}
		}
	}

	private static void writeProperty(AbstractElement element, String propName, Object texts, List<String> languages,
			boolean override) {
		if (!(texts instanceof Map)) {
			return;
		}
		IDataEntityProperty property = OrmUtils.getDataEntityType(element.getClass()).getProperties().get(propName);
		if (property == null || !LocaleString.class.isAssignableFrom(property.getPropertyType())) {
			return;
		}
		LocaleString value = (LocaleString) property.getValue(element);
		if (value == null) {
			value = new LocaleString();
		}
		for (String lang : languages) {
			Object text = ((Map<?, ?>) texts).get(lang);
			if (text == null) {
				continue;
			}
			// Example: current {zh_CN: 单据编号}, texts {zh_CN: 编号, en_US: Bill No.}, languages
			// [zh_CN, en_US] and override false leave zh_CN as it is and set en_US to Bill No.;
			// with override true both are replaced. Languages missing from texts are left
			// untouched.
			if (override || StringUtils.isBlank(value.getItem(lang))) {
				value.setItem(lang, text.toString());
			}
		}
		// Set back even when nothing changed, because the LocaleString may be the new one created
		// above.
		property.setValue(element, value);
	}

	private static AbstractElement findElement(List<? extends AbstractElement> elements, String id) {
		for (AbstractElement element : elements) {
			if (StringUtils.equals(element.getId(), id)) {
				return element;
			}
		}
		return null;
	}
}
