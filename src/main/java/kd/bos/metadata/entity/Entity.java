/*
 * Describes an entity node that holds an ordered list of child items and turns them into a runtime
 * entity type. buildDataEntityType asks the subclass for an empty type through
 * createDataEntityType. registerProperties then names that type, copies the route key from the
 * shared entityMetadata, checks the fields for duplicate names and keys, and lets each item
 * register its own property. createTreeNode and createTreeNodeByKey build this node through
 * EntityItem and nest each item's node under "Items". entityMetadata must be set before building,
 * because registration reads it and addBuildError writes to it.
 */
package kd.bos.metadata.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityType;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.rule.BizRule;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public abstract class Entity<T extends DynamicProperty, DT extends EntityType> extends EntityItem<DynamicProperty> {
	/**
	 * Ordered child items, created empty in the constructor; their order sets the order of tree
	 * children and of registered properties.
	 */
	private List<EntityItem<?>> items;

	@SimplePropertyAttribute
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@SimplePropertyAttribute
	public String getdbRoute() {
		return dbRoute;
	}

	public void setdbRoute(String dbRoute) {
		this.dbRoute = dbRoute;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = SplitTable.class)
	public List<SplitTable> getSplitTables() {
		return this.splitTables;
	}

	public void setSplitTables(List<SplitTable> value) {
		this.splitTables = value;
	}

	@SimplePropertyAttribute
	public String getSrcEntityDisaKey() {
		return this.srcEntityDisaKey;
	}

	public void setSrcEntityDisaKey(String srcEntityDisaKey) {
		this.srcEntityDisaKey = srcEntityDisaKey;
	}

	/**
	 * 业务规则集合
	 * 
	 * @return 集合
	 */
	@CollectionPropertyAttribute(collectionItemPropertyType = BizRule.class)
	public List<BizRule> getRules() {
		return this.rules;
	}

	private List<SplitTable> splitTables;
	private String tableName;
	private List<BizRule> rules;
	public String srcEntityDisaKey;
	private String dbRoute;

	/**
	 * 创建实体节点，并包含子项节点
	 * 
	 * @return map类型节点
	 */
	@Override
	public Map<String, Object> createTreeNode() {
		Map<String, Object> node = super.createTreeNode();
		List<Object> nodes = new ArrayList<>(10);
		// Children are added in items order, so the "Items" list follows the order of the
		// metadata.
		for (EntityItem<?> ei : this.items) {
			nodes.add(ei.createTreeNode());
		}

		node.put("Items", nodes);
		return node;
	}

	/**
	 * 根据Key返回节点信息
	 * 
	 * @return 树节点
	 */
	@Override
	public Map<String, Object> createTreeNodeByKey() {
		Map<String, Object> node = super.createTreeNodeByKey();
		List<Object> nodes = new ArrayList<>(10);
		// Each child is rendered by its own key-based node, so nested entities recurse through
		// their own override.
		for (EntityItem<?> ei : this.items) {
			nodes.add(ei.createTreeNodeByKey());
		}
		node.put("Items", nodes);
		return node;
	}

	public Entity() {
		items = new ArrayList<>();
		splitTables = new ArrayList<>();
		this.rules = new ArrayList<>();
	}

	public List<EntityItem<?>> getItems() {
		return items;
	}

	/**
	 * A new type is created and filled on every call; EntryEntity.createDynamicProperty calls
	 * this, so each registration of an entry builds a fresh EntryType.
	 */
	public DT buildDataEntityType() {
		DT dt = createDataEntityType();
		registerProperties(dt);
		return dt;
	}

	protected abstract DT createDataEntityType();

	protected void registerProperties(DT dt) {
		dt.setName(getKey());
		dt.setDisplayName(getName());
		dt.setDBRouteKey(entityMetadata.getDBRouteKey());
		String msg;
		// Only Field items enter these maps, the first keyed by database field name and the second
		// by item key; other items skip the duplicate checks.
		Map<String, Object> map = new HashMap<>(items.size());
		Map<String, Object> keymap = new HashMap<>(items.size());
		for (EntityItem<?> ei : items) {
			if (ei instanceof Field) {
				String key = ((Field<?>) ei).getFieldName();
				// A duplicate field name is a level 2 error and break ends the loop, so this item
				// and all later ones register no property. For example, with fields A and B both
				// named fa, B is reported and neither B nor anything after it is registered.
				if (StringUtils.isNotBlank(key) && map.containsKey(key)) {
					Field<?> sameField = (Field<?>) map.get(key);
					msg = String.format(
							ResManager.loadKDString("重复的字段名：（%1$s）%2$s，%3$s", "Entity_1", "bos-metadata", new Object[0]),
							this.getName(), ei.getName().toString(), sameField.getName().toString());
					addBuildError(2, ei.getKey(), msg);
					break;
				} else if (StringUtils.isNotBlank(ei.getKey()) && keymap.containsKey(ei.getKey())) {
					EntityItem<?> sameItem = (EntityItem<?>) keymap.get(ei.getKey());
					msg = String.format(
							ResManager.loadKDString("重复的字段标识：（%1$s）%2$s，%3$s", "Entity_2", "bos-metadata", new Object[0]),
							this.getName(), ei.getName(), sameItem.getName());
					addBuildError(1, ei.getKey(), msg);
				} else {
					// Blank names and keys are still stored, but the isNotBlank checks keep them
					// from ever matching as duplicates.
					map.put(key, ei);
					keymap.put(ei.getKey(), ei);
				}
			}
			// Every item that reaches this line registers into dt, whether or not it is a Field.
			ei.registerProperty(dt);
		}
	}
}
