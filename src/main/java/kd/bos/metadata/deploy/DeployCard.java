package kd.bos.metadata.deploy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.serialization.DcBinder;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.entity.EntityMetadataCache;

/**
 * 卡片部署包
 * <p>
 * Holds card rows as dynamic objects. Each row's element name is the number of its entity, whose
 * runtime type reads the row; the root element is DeployCard.
 */
public class DeployCard {

	/*
	 * 卡片数据
	 */
	private List<DynamicObject> cards = new ArrayList<>();

	/**
	 * 卡片部署包的序列化绑定器
	 */
	public static DcBinder getDCBinder() {
		// A new binder on each call.
		return new DcBinder() {
			@Override
			public IDataEntityType tryBindToType(String elementName, Map<String, String> attributes) {
				// The root name is checked first, so an entity numbered "DeployCard" would never
				// bind as a card row.
				if ("DeployCard".equals(elementName)) {
					return OrmUtils.getDataEntityType(DeployCard.class);
				}
				// Any other element names the entity of a card row.
				return EntityMetadataCache.getDataEntityType(elementName);
			}
		};
	}

	/**
	 * Each item's type comes from its element name through the binder, not from a fixed class.
	 */
	@CollectionPropertyAttribute(collectionItemPropertyType = DynamicObject.class)
	public List<DynamicObject> getCards() {
		return cards;
	}

	public void setCards(List<DynamicObject> cards) {
		this.cards = cards;
	}
}
