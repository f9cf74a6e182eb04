/*
 * Builds a tree of the entity fields that have a field control on the form. build binds or takes
 * the entity and indexes the form's FieldAp controls by field id. With no entity it lists the
 * controls flat under the root; otherwise it walks the entities through buildEntityNodes.
 * resolveAllowedEntityIds limits which entities contribute fields and stores its result in
 * allowedEntityIds, which buildEntityNodes reads, so it must run first.
 */
package kd.bos.metadata.treebuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.tree.TreeNode;
import kd.bos.metadata.entity.Entity;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.FieldAp;

/**
 * 表单字段树：表单上放置了控件的字段，按实体层级展开（单据头字段在根节点下，分录作为子节点）
 */
class FormFieldTreeBuilderImpl implements IFormTreeBuilder {

	private FormMetadata formMetadata;

	private EntityMetadata entityMetadata;

	private FormFieldTreeBuildOption option;

	/**
	 * 可展示字段的实体id，为空表示全部实体
	 */
	private Set<String> allowedEntityIds;

	FormFieldTreeBuilderImpl(FormMetadata formMetadata, EntityMetadata entityMetadata, FormFieldTreeBuildOption option) {
		this.formMetadata = formMetadata;
		this.entityMetadata = entityMetadata;
		this.option = option == null ? new FormFieldTreeBuildOption() : option;
	}

	@Override
	public TreeNode build() {
		// 未传入实体时取表单已绑定的实体；传入的实体需先与表单绑定，字段控件才能找到其字段
		if (entityMetadata == null) {
			entityMetadata = formMetadata.getEntityMetadata();
		} else if (formMetadata.getEntityMetadata() != entityMetadata) {
			formMetadata.bindEntityMetadata(entityMetadata);
		}
		formMetadata.createIndex();
		// The root takes the form key as its id and is labelled with the form name, or with the
		// key when the name is blank, without a key suffix.
		TreeNode rootNode = new TreeNode(null, formMetadata.getKey(), BuildHelper.getCaption(formMetadata.getName(), formMetadata.getKey()));
		rootNode.setIsOpened(true);

		Map<String, FieldAp> fieldAps = new HashMap<>();
		for (ControlAp<?> ap : formMetadata.getItems()) {
			if (ap instanceof FieldAp) {
				FieldAp fieldAp = (FieldAp) ap;
				// A control without a field id is indexed by its own id; putIfAbsent keeps the
				// first control seen for each field.
				fieldAps.putIfAbsent(fieldAp.getFieldId() == null ? fieldAp.getId() : fieldAp.getFieldId(), fieldAp);
			}
		}

		if (entityMetadata == null || entityMetadata.getRootEntity() == null) {
			// 没有实体的表单（如动态表单）：字段控件直接挂在根节点下
			for (FieldAp fieldAp : fieldAps.values()) {
				// The values come from a HashMap, so the order of these nodes is not fixed. The
				// filter here tests the control's class, not the field's class.
				if (BuildHelper.isMatched(option, fieldAp.getClass())) {
					rootNode.addChild(new TreeNode(rootNode.getId(), fieldAp.getKey(), BuildHelper.getCaption(fieldAp.getName(), fieldAp.getKey())));
				}
			}
			return rootNode;
		}

		allowedEntityIds = resolveAllowedEntityIds();
		buildEntityNodes(entityMetadata.getRootEntity(), rootNode, fieldAps);
		return rootNode;
	}

	/**
	 * 按当前实体计算可展示字段的实体：当前实体本身，按选项加上其父实体与子实体
	 * @return 实体id集合，未指定当前实体时为空
	 */
	private Set<String> resolveAllowedEntityIds() {
		String currentId = option.getCurrentEntityId();
		// A blank or unknown current entity gives null, which lets every entity contribute.
		if (StringUtils.isBlank(currentId) || entityMetadata.getItemById(currentId) == null) {
			return null;
		}
		Set<String> ids = new HashSet<>();
		ids.add(currentId);
		if (option.isIncludeParentEntity()) {
			EntityItem<?> item = entityMetadata.getItemById(currentId);
			// Example: for current sub-entry S under entry E under root R, the walk adds E, then
			// R, and stops at R, giving {S, E, R}; a missing parent ends the walk early.
			while (item != null && item != entityMetadata.getRootEntity()) {
				item = entityMetadata.getItemById(item.getParentId());
				if (item != null) {
					ids.add(item.getId());
				}
			}
		}
		if (option.isIncludeChildEntity()) {
			addChildEntityIds(entityMetadata.getItemById(currentId), ids);
		}
		return ids;
	}

	private void addChildEntityIds(EntityItem<?> entity, Set<String> ids) {
		if (!(entity instanceof Entity)) {
			return;
		}
		for (EntityItem<?> item : ((Entity<?, ?>) entity).getItems()) {
			if (item instanceof EntryEntity) {
				ids.add(item.getId());
				// Adds every nested entry below the current one, at any depth.
				addChildEntityIds(item, ids);
			}
		}
	}

	/**
	 * 构建实体下的字段节点与分录节点
	 * @param entity 实体
	 * @param entityNode 实体节点
	 * @param fieldAps 表单上的字段控件，按字段id索引
	 */
	private void buildEntityNodes(Entity<?, ?> entity, TreeNode entityNode, Map<String, FieldAp> fieldAps) {
		// Entries are still walked when their parent is not allowed, so an allowed sub-entry keeps
		// its fields.
		boolean allowed = allowedEntityIds == null || allowedEntityIds.contains(entity.getId());
		for (EntityItem<?> item : entity.getItems()) {
			if (item instanceof Field) {
				if (allowed && fieldAps.containsKey(item.getId()) && BuildHelper.isMatched(option, item.getClass())) {
					// Field node ids are always field keys here; no key-or-id option applies.
					TreeNode fieldNode = new TreeNode(entityNode.getId(), item.getKey(), BuildHelper.getCaption(item.getName(), item.getKey()));
					fieldNode.setIsOpened(false);
					entityNode.addChild(fieldNode);
				}
			} else if (item instanceof EntryEntity && !option.isOnlyBillHead()) {
				TreeNode entryNode = new TreeNode(entityNode.getId(), item.getKey(), BuildHelper.getCaption(item.getName(), item.getKey()));
				entryNode.setIsOpened(false);
				buildEntityNodes((EntryEntity) item, entryNode, fieldAps);
				// 分录本身不展示字段、其下也无可展示字段时不加入
				if (entryNode.getChildren() != null && !entryNode.getChildren().isEmpty()) {
					entityNode.addChild(entryNode);
				}
			}
		}
	}
}
