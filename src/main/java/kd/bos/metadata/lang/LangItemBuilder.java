/*
 * Walks the elements of a form or entity metadata and, through each element's ORM type, collects
 * every LocaleString property that has a value into a list of maps returned by
 * getLocaleItemValues. Each builderResouces call replaces that list, so read it after the call and
 * before the next one. Any other kind of metadata object yields no items.
 */
package kd.bos.metadata.lang;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.serialization.DcBinder;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.metadata.AbstractElement;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.form.FormMetadata;

/**
 * 多语言资源项收集
 * <p>
 * Lists the texts of a metadata that are kept per language: one item for each element property
 * holding a LocaleString with a value, e.g. {"id": "a1", "key": "billno", "prop": "Name", "value":
 * {"zh_CN": "单据编号"}}.
 */
public class LangItemBuilder {

	private final DcBinder binder;

	private List<Map<String, Object>> localeItemValues = new ArrayList<>();

	public LangItemBuilder(DcBinder binder) {
		this.binder = binder;
	}

	public DcBinder getBinder() {
		return binder;
	}

	/**
	 * 收集元数据中的多语言资源项；每次调用重新收集
	 *
	 * @param metadata
	 *            表单或实体元数据
	 * @param elementIds
	 *            只收集这些元素，为null时收集全部元素
	 */
	public void builderResouces(Object metadata, List<String> elementIds) {
		localeItemValues = new ArrayList<>();
		for (AbstractElement element : getElements(metadata)) {
			// A null id list takes every element; an empty list takes none.
			if (elementIds != null && !elementIds.contains(element.getId())) {
				continue;
			}
			IDataEntityType dt = OrmUtils.getDataEntityType(element.getClass());
			for (IDataEntityProperty property : dt.getProperties()) {
				if (!LocaleString.class.isAssignableFrom(property.getPropertyType())) {
					continue;
				}
				LocaleString value = (LocaleString) property.getValue(element);
				// Null or empty texts produce no item, so an element without texts adds nothing.
				if (value == null || value.isEmpty()) {
					continue;
				}
				Map<String, Object> item = new HashMap<>(4);
				item.put("id", element.getId());
				item.put("key", element.getKey());
				item.put("prop", property.getName());
				item.put("value", value);
				localeItemValues.add(item);
			}
		}
	}

	/**
	 * 最近一次收集的资源项
	 */
	public List<Map<String, Object>> getLocaleItemValues() {
		return localeItemValues;
	}

	/**
	 * Shared with LangWriter so that both walk the same set of elements.
	 */
	static List<? extends AbstractElement> getElements(Object metadata) {
		if (metadata instanceof FormMetadata) {
			return ((FormMetadata) metadata).getItems();
		}
		if (metadata instanceof EntityMetadata) {
			return ((EntityMetadata) metadata).getItems();
		}
		return Collections.emptyList();
	}
}
