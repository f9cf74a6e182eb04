/*
 * Base for the items inside an entity. It finds a FieldBuilder by simple class name the first time
 * one is needed, records build errors in the owning EntityMetadata, produces tree node maps, and
 * adds a runtime property to a DynamicObjectType. registerProperty goes through callBuilderFunc:
 * it uses the builder's property when a builder exists and returns one, otherwise the subclass's
 * createDynamicProperty. setDynamicProperty then applies the display name, and the property is
 * added to the type.
 */
package kd.bos.metadata.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.metadata.AbstractElement;
import kd.bos.metadata.entity.commonfield.FieldBuilder;
import kd.bos.metadata.exception.ErrorInfo;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public abstract class EntityItem<T extends DynamicProperty> extends AbstractElement {

	protected FieldBuilder<T> fieldBuilder;
	/**
	 * Marks that the lookup already ran, so a null result from FieldBuilder.create is not looked
	 * up again on every call.
	 */
	private boolean isFieldBuilderInit = false;
	protected EntityMetadata entityMetadata;
	private int index;

	public EntityItem() {
	}

	/**
	 * Resolves the builder once, from the simple class name of the runtime subclass, and binds it
	 * back to this item when one is found.
	 */
	private FieldBuilder<T> getFieldBuilder() {
		if (fieldBuilder == null && !isFieldBuilderInit) {
			this.fieldBuilder = FieldBuilder.create(this.getClass().getSimpleName());
			if (fieldBuilder != null) {
				fieldBuilder.setEntityItem(this);
			}
			isFieldBuilderInit = true;
		}
		return this.fieldBuilder;
	}

	public void setEntityMetadata(EntityMetadata value) {
		this.entityMetadata = value;
	}

	/**
	 * Needs entityMetadata to be set; when getBuildErrors already contains an equal ErrorInfo,
	 * nothing is added, so repeated builds do not stack identical errors.
	 */
	protected void addBuildError(int level, String propertyName, String error) {
		ErrorInfo info = new ErrorInfo();
		info.setItemId(getId());
		info.setPropertyName(propertyName);
		info.setType("entity");
		info.setLevel(level);
		info.setError(error);
		if (this.entityMetadata.getBuildErrors().contains(info)) {
			return;
		}
		this.entityMetadata.addError(info);
	}

	/**
	 * 抽取子项节点公共字段
	 * 
	 * @return map类型节点
	 */
	public Map<String, Object> createTreeNode() {
		Map<String, Object> node = new HashMap<>();
		node.put("Id", this.getId());
		node.put("Type", this.getClass().getSimpleName());
		// An item with no name gets an empty string rather than null under "Name".
		node.put("Name", this.getName() == null ? "" : this.getName().getLocaleValue());
		node.put("Key", this.getKey());
		node.put("ParentId", getParentId());
		return node;
	}

	/**
	 * 根据Key返回节点信息
	 * 
	 * @return 树节点
	 */
	public Map<String, Object> createTreeNodeByKey() {
		Map<String, Object> node = new HashMap<>();
		// Here the key, not the id, serves as "Id", so nodes are addressed by key.
		node.put("Id", this.getKey());
		node.put("Type", this.getClass().getSimpleName());
		node.put("Name", this.getName() == null ? "" : this.getName().getLocaleValue());
		return node;
	}

	protected void setDynamicProperty(T prop) {
		prop.setDisplayName(this.getName());
	}

	/**
	 * Returns null by default, so an item with no builder and no override yields no property.
	 */
	protected T createDynamicProperty() {
		return null;
	}

	public DynamicProperty registerProperty(DynamicObjectType dt) {
		// The builder lambda reads fieldBuilder directly; callBuilderFunc runs it only after
		// getFieldBuilder has returned non-null, so the field is already set.
		T property = callBuilderFunc(() -> {
			return fieldBuilder.createDynamicProperty();
		}, () -> {
			return this.createDynamicProperty();
		});
		// setDynamicProperty dereferences the property, so either the builder or
		// createDynamicProperty has to return a non-null value.
		setDynamicProperty(property);
		dt.addProperty(property);
		return property;
	}

	/**
	 * The builder result wins; defaultFunc runs only when there is no builder or the builder
	 * returned null, and a null defaultFunc leaves the result null.
	 */
	protected <R> R callBuilderFunc(Supplier<R> builderFunc, Supplier<R> defaultFunc) {
		R r = null;
		if (getFieldBuilder() != null) {
			r = builderFunc.get();
		}
		if (r == null && defaultFunc != null) {
			r = defaultFunc.get();
		}
		return r;
	}

	/**
	 * Wraps this item's single tree node in a list so it can be merged with the lists returned by
	 * container items.
	 */
	protected List<Map<String, Object>> createEntityTreeNodes() {
		List<Map<String, Object>> fieldlist = new ArrayList<>();
		Map<String, Object> childnode = this.createTreeNode();
		fieldlist.add(childnode);// 实体节点下的字段节点集合
		return fieldlist;
	}

	protected List<Map<String, Object>> createEntityTreeNodesByKey() {
		List<Map<String, Object>> fieldlist = new ArrayList<>();
		Map<String, Object> childnode = this.createTreeNodeByKey();
		fieldlist.add(childnode);// 实体节点下的字段节点集合
		return fieldlist;
	}

	@SimplePropertyAttribute
	public int getIndex() {
		return this.index;
	}

	public void setIndex(int value) {
		this.index = value;
	}
}
