package kd.bos.metadata.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.RuntimeMetaType;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.DesignMeta;
import kd.bos.metadata.DesignMetaL;
import kd.bos.metadata.RuntimeMetaCollection;
import kd.bos.metadata.entity.businessfield.ItemClassField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.extensible.ExtElement;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

/**
 * 实体元数据.<br>
 * <br>
 * Holds the flat list of entity items (the main entity first, then its fields, entries and their
 * fields, each pointing at its parent by id). The index links every item under its parent entity
 * and gives lookups by id and key.
 */
@SdkPublic
public class EntityMetadata extends AbstractMetadata {

	private static final long serialVersionUID = -1326075473213815364L;

	// 实体的元素集合
	private List<EntityItem<?>> items;
	// 用于根据id查找元素
	private Map<String, EntityItem<?>> mapItems;
	// 用于根据key查找字段
	private Map<String, Field<?>> mapKeyFields;
	// 主实体
	private MainEntity rootEntity;
	private List<ExtElement> extElements;
	private boolean enabled;
	/**
	 * While true, setKey, setName and setId change only this object and leave the main entity
	 * alone.
	 */
	private boolean _isInitialize;
	/**
	 * Transient, so it is never serialized. buildRuntimeMetadata clears it once a build completes.
	 */
	private transient boolean preparedRebuildFlag;

	public EntityMetadata() {
		items = new ArrayList<>();
		extElements = new ArrayList<>(10);
		// New entities start enabled.
		this.enabled = true;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = EntityItem.class, displayName = "element")
	public List<EntityItem<?>> getItems() {
		return items;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = ExtElement.class, displayName = "extension element")
	public List<ExtElement> getExtElements() {
		return extElements;
	}

	public void setExtElements(List<ExtElement> extElements) {
		this.extElements = extElements;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 主实体，即第一个元素
	 * 
	 * @return 主实体；没有元素或第一个元素不是主实体时返回null
	 */
	@KSMethod
	public MainEntity getRootEntity() {
		// Builds the index on first use. Returns null when there are no items or the first item is
		// not a MainEntity.
		createIndex();
		return rootEntity;
	}

	/**
	 * The key lives on the main entity, as the form key lives on the root control.
	 */
	@SimplePropertyAttribute(displayName = "key")
	public String getKey() {
		MainEntity root = getRootEntity();
		return root == null ? null : root.getKey();
	}

	public void setKey(String key) {
		// Ignored during init, when the key comes from the main entity's own data.
		if (!_isInitialize) {
			MainEntity root = getRootEntity();
			if (root != null) {
				root.setKey(key);
			}
		}
	}

	@SimplePropertyAttribute(displayName = "name")
	public LocaleString getName() {
		MainEntity root = getRootEntity();
		return root == null ? null : root.getName();
	}

	public void setName(LocaleString name) {
		if (!_isInitialize) {
			MainEntity root = getRootEntity();
			if (root != null) {
				root.setName(name);
			}
		}
	}

	@Override
	public void setId(String id) {
		super.setId(id);
		// The main entity carries the metadata id, so both stay equal.
		if (!_isInitialize && rootEntity != null && id != null && !id.equals(rootEntity.getId())) {
			rootEntity.setId(id);
			// Forced, because the index is keyed by id. Children still pointing at the old root id
			// find no parent, so createIndex moves them under the main entity and gives them the
			// new id as parent id.
			createIndex(true);
		}
	}

	/**
	 * 数据库路由：主实体的路由；未设置时基础资料用 "basedata"，其他实体为空
	 * 
	 * @return 路由标识
	 */
	public String getDBRouteKey() {
		MainEntity root = getRootEntity();
		if (root == null) {
			return "";
		}
		if (StringUtils.isNotBlank(root.getdbRoute())) {
			return root.getdbRoute();
		}
		// For example, a BaseEntity without its own route gives "basedata", and any other entity
		// gives "".
		return root instanceof BaseEntity ? "basedata" : "";
	}

	/**
	 * 实体集合：主实体和所有分录（含子分录），按元素顺序
	 * 
	 * @return 实体集合
	 */
	public List<Entity<?, ?>> getEntitys() {
		createIndex();
		List<Entity<?, ?>> entities = new ArrayList<>();
		for (EntityItem<?> item : items) {
			if (item instanceof Entity) {
				entities.add((Entity<?, ?>) item);
			}
		}
		return entities;
	}

	/**
	 * 根据id获取元素
	 * 
	 * @param id 元素id
	 * @return 元素，找不到时返回null
	 */
	public EntityItem<?> getItemById(String id) {
		if (id == null) {
			return null;
		}
		createIndex();
		return mapItems == null ? null : mapItems.get(id);
	}

	/**
	 * 根据id获取字段
	 * 
	 * @param id 字段id
	 * @return 字段；找不到或该元素不是字段时返回null
	 */
	public Field<?> getFieldById(String id) {
		EntityItem<?> item = getItemById(id);
		return item instanceof Field ? (Field<?>) item : null;
	}

	/**
	 * 根据标识获取字段，标识不区分大小写
	 * 
	 * @param key 字段标识
	 * @return 字段，找不到时返回null
	 */
	public Field<?> getFieldByKey(String key) {
		if (key == null) {
			return null;
		}
		createIndex();
		return mapKeyFields == null ? null : mapKeyFields.get(key.toLowerCase());
	}

	/**
	 * 根据id获取分录
	 * 
	 * @param id 分录id
	 * @return 分录；找不到或该元素不是分录时返回null
	 */
	public EntryEntity getEntryById(String id) {
		EntityItem<?> item = getItemById(id);
		return item instanceof EntryEntity ? (EntryEntity) item : null;
	}

	public void createIndex() {
		createIndex(false);
	}

	/**
	 * Rebuilds the id and key indexes and links each item under its parent entity. It runs when
	 * the index is missing or forced, and only when items exist. An item whose parent id is unknown
	 * (or blank) is placed under the main entity and takes its id as parent id.
	 */
	public void createIndex(boolean forceRefresh) {
		// The index counts as built only when a main entity was also found. With no MainEntity
		// first, every call rebuilds.
		if (mapItems != null && rootEntity != null && !forceRefresh) {
			return;
		}
		// With no items, any earlier indexes and the root are kept as they were. On a new object
		// they are still null, so lookups return null.
		if (items.isEmpty()) {
			return;
		}
		mapItems = new HashMap<>(items.size() * 2);
		mapKeyFields = new HashMap<>(items.size() * 2);
		// Depends on the sorted order: only a MainEntity in the first position becomes the root.
		rootEntity = items.get(0) instanceof MainEntity ? (MainEntity) items.get(0) : null;
		for (EntityItem<?> item : items) {
			item.setEntityMetadata(this);
			// When two items share an id, the later one wins.
			mapItems.put(item.getId(), item);
			if (item instanceof Field && item.getKey() != null) {
				// When two fields share a key, the first one wins.
				mapKeyFields.putIfAbsent(item.getKey(), (Field<?>) item);
			}
			if (item instanceof Entity) {
				((Entity<?, ?>) item).getItems().clear();
			}
		}
		// Without a main entity, nothing is linked and every entity's child list stays empty.
		if (rootEntity == null) {
			return;
		}
		for (EntityItem<?> item : items) {
			if (item == rootEntity) {
				continue;
			}
			EntityItem<?> parent = mapItems.get(item.getParentId());
			// An item naming itself as parent is treated like one with an unknown parent.
			if (parent == null || parent == item) {
				rootEntity.getItems().add(item);
				item.setParentId(rootEntity.getId());
			} else if (parent instanceof Entity) {
				((Entity<?, ?>) parent).getItems().add(item);
			}
		}
	}

	@Override
	public void beginInit() {
		_isInitialize = true;
	}

	/**
	 * Items are sorted before the init flag is cleared, so the main entity is first when the index
	 * is built.
	 */
	@Override
	public void endInit() {
		// createIndex is forced here because the items were just loaded and reordered.
		sortItems();
		_isInitialize = false;
		createIndex(true);
	}

	@Override
	public boolean isInitialized() {
		return _isInitialize;
	}

	/**
	 * The main entity first, then items by parent id and by index within a parent. The sort is
	 * stable.
	 */
	private void sortItems() {
		Collections.sort(items, (o1, o2) -> {
			boolean root1 = o1 instanceof MainEntity;
			boolean root2 = o2 instanceof MainEntity;
			if (root1 != root2) {
				return root1 ? -1 : 1;
			}
			// Parent ids compare as strings, so groups of children follow the id order of their
			// parents, not tree depth.
			int compareValue = o1.getParentId().compareTo(o2.getParentId());
			if (compareValue != 0) {
				return compareValue;
			}
			return Integer.compare(o1.getIndex(), o2.getIndex());
		});
	}

	/**
	 * Remaps the parent ids and the id references each item keeps (key fields, related fields).
	 */
	public void resetItemId(Map<String, String> idMap) {
		for (EntityItem<?> item : items) {
			item.resetItemId(idMap);
		}
		// Forced, because both the ids and the parent ids may have changed.
		createIndex(true);
	}

	/**
	 * 重新构建前的准备：重建索引、清除上次构建的错误。每次构建只执行一次。
	 */
	public void prepareRebuild() {
		if (preparedRebuildFlag) {
			return;
		}
		createIndex(true);
		// Build errors are cleared only here, so errors from one build are gone before the next
		// one starts.
		getBuildErrors().clear();
		preparedRebuildFlag = true;
	}

	/**
	 * 创建运行期实体元数据，id、编码取自本实体；类型和数据由调用方设置
	 * 
	 * @return 运行期实体元数据
	 */
	public RuntimeEntityMeta createRuntimeEntityMeta() {
		RuntimeEntityMeta meta = new RuntimeEntityMeta();
		meta.setId(this.getId());
		meta.setNumber(this.getKey());
		return meta;
	}

	/**
	 * 构建运行期实体元数据：实体类型，以及各多类别基础资料字段的过滤条件
	 * 
	 * @param runtimeVersion 运行期版本
	 * @return 运行期实体元数据集合
	 */
	public List<RuntimeEntityMeta> buildRuntimeMetadata(String runtimeVersion) {
		List<RuntimeEntityMeta> metas = new RuntimeMetaCollection<>();
		// Refreshes the index and clears old errors before the type is built from the items.
		prepareRebuild();
		MainEntity root = getRootEntity();
		MainEntityType dt = root.buildDataEntityType();
		RuntimeEntityMeta meta = createRuntimeEntityMeta();
		meta.setKey(getKey());
		meta.setType(RuntimeMetaType.Entity.getValue());
		meta.setVersion(runtimeVersion);
		meta.setData(SerializationUtils.toJsonString(dt));
		metas.add(meta);
		for (EntityItem<?> item : items) {
			if (item instanceof ItemClassField) {
				((ItemClassField) item).buildBaseDadaFieldFilter(metas);
			}
		}
		// Cleared so that the next build prepares again.
		preparedRebuildFlag = false;
		return metas;
	}

	/**
	 * 设计器的实体树：主实体节点，下挂字段和分录节点
	 * 
	 * @return 树节点
	 */
	public Map<String, Object> buildDesgnerTree() {
		MainEntity root = getRootEntity();
		if (root == null) {
			return new HashMap<>();
		}
		return root.createTreeNode();
	}

	@Override
	public IDataEntityType getDesingerMetaType() {
		return OrmUtils.getDataEntityType(DesignEntityMeta.class);
	}

	@Override
	public IDataEntityType getDesingerMetaLType() {
		return OrmUtils.getDataEntityType(DesignEntityMetaL.class);
	}

	/**
	 * The key comes back from the design row's number, so a master merged with its extensions
	 * keeps its own.
	 */
	@Override
	public void convertFromDesignMeta(DesignMeta designMeta) {
		super.convertFromDesignMeta(designMeta);
		// Has no effect while init is in progress, because setKey then ignores the value.
		setKey(designMeta.getNumber());
	}

	@Override
	protected void setDesignMeta(DesignMeta designMeta) {
		super.setDesignMeta(designMeta);
		// The design row's number is the key. convertFromDesignMeta reads it back from there.
		designMeta.setNumber(getKey());
		((DesignEntityMeta) designMeta).setEnabled(enabled);
		MainEntity root = getRootEntity();
		if (root != null) {
			designMeta.setTemplate(root.isTemplate());
		}
	}

	@Override
	protected void setDesignMetaL(String localeId, DesignMetaL designMetaL) {
		super.setDesignMetaL(localeId, designMetaL);
		designMetaL.setNumber(this.getKey());
		LocaleString name = getName();
		// The name for this locale only. A metadata object without a name stores null.
		designMetaL.setName(name == null ? null : name.getItem(localeId));
	}
}
