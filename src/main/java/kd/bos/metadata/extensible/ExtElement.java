/*
 * Groups extension lock settings under one extension type. Each Item names a configured element
 * and holds Prop entries that give a lock type per property. Both getters are annotated, so the
 * type persists as a simple property and the items as a collection.
 */
package kd.bos.metadata.extensible;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * 元数据上的扩展元素：按类型记录扩展的配置。
 */
@SdkPublic
public class ExtElement implements Serializable {

	private static final long serialVersionUID = 1862213301826151468L;

	/**
	 * 扩展类型
	 */
	private String type;

	/**
	 * 该类型下各配置元素的锁定设置
	 */
	private List<Item> items = new ArrayList<>();

	@SimplePropertyAttribute
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = Item.class)
	public List<Item> getItems() {
		return items;
	}

	/**
	 * Replaces the list outright. A null passed here is what getItems then returns.
	 */
	public void setItems(List<Item> items) {
		this.items = items;
	}
}
