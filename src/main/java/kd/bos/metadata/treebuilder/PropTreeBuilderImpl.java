/*
 * Builds a property tree for a main entity type: a root node for the type, property nodes under
 * it, and one node per entry that recurses into the entry's item type. build computes
 * allowedEntities from the option's current entity before buildEntityNodes starts, because the
 * walk reads that field at every level. Base data and multi-select base data properties go through
 * addRefPropNode, which can nest the referenced type's properties under the property node. Every
 * property node comes from createPropNode.
 */
package kd.bos.metadata.treebuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.metadata.ICollectionProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.tree.TreeNode;

/**
 * 实体属性树：主实体类型为根节点，其下为属性节点与分录节点；
 * 基础资料属性按选项展开其引用的基础资料属性
 */
class PropTreeBuilderImpl implements IFormTreeBuilder {

	private MainEntityType mainType;

	private PropTreeBuildOption option;

	/**
	 * 可展示属性的实体名，为空表示全部实体
	 */
	private Set<String> allowedEntities;

	PropTreeBuilderImpl(MainEntityType mainType, PropTreeBuildOption option) {
		this.mainType = mainType;
		// A null option is replaced by a default one, so later code never checks option for null.
		this.option = option == null ? new PropTreeBuildOption() : option;
	}

	@Override
	public TreeNode build() {
		if (mainType == null) {
			return new TreeNode();
		}
		// The caption falls back to the type name when no display name is set.
		String caption = mainType.getDisplayName() == null ? mainType.getName() : mainType.getDisplayName().toString();
		TreeNode rootNode = new TreeNode(null, mainType.getName(), caption);
		rootNode.setIsOpened(true);
		allowedEntities = resolveAllowedEntities();
		buildEntityNodes(mainType, rootNode, "", "");
		return rootNode;
	}

	/**
	 * 按当前实体计算可展示属性的实体：当前实体本身，按选项加上其父实体与子实体
	 * @return 实体名集合，未指定当前实体时为空
	 */
	private Set<String> resolveAllowedEntities() {
		String current = option.getCurrentEntity();
		// A blank current entity, or one not found under the main type, gives null, and
		// buildEntityNodes reads null as every entity being allowed.
		if (StringUtils.isBlank(current)) {
			return null;
		}
		Set<String> names = new HashSet<>();
		IDataEntityType currentType = findEntityType(mainType, current);
		if (currentType == null) {
			return null;
		}
		names.add(currentType.getName());
		if (option.isIncludeParentEntity()) {
			// For an entry e2 nested in entry e1 under head h, this walk adds e1 and then h.
			for (IDataEntityType parent = currentType.getParent(); parent != null; parent = parent.getParent()) {
				names.add(parent.getName());
			}
		}
		if (option.isIncludeChildEntity()) {
			addChildEntities(currentType, names);
		}
		return names;
	}

	/**
	 * Depth-first search by name from the given type through entry item types; the first match
	 * wins, and null means no match.
	 */
	private IDataEntityType findEntityType(IDataEntityType entityType, String name) {
		if (StringUtils.equals(entityType.getName(), name)) {
			return entityType;
		}
		for (IDataEntityProperty property : entityType.getProperties()) {
			// Multi-select base data properties are collection properties as well, and they are
			// kept out of the search.
			if (property instanceof ICollectionProperty && !(property instanceof MulBasedataProp)) {
				IDataEntityType found = findEntityType(((ICollectionProperty) property).getItemType(), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void addChildEntities(IDataEntityType entityType, Set<String> names) {
		for (IDataEntityProperty property : entityType.getProperties()) {
			if (property instanceof ICollectionProperty && !(property instanceof MulBasedataProp)) {
				IDataEntityType itemType = ((ICollectionProperty) property).getItemType();
				names.add(itemType.getName());
				addChildEntities(itemType, names);
			}
		}
	}

	/**
	 * 构建实体类型下的属性节点与分录节点
	 * @param entityType 实体类型
	 * @param entityNode 实体节点
	 * @param keyPrefix 属性标识前缀
	 * @param capPrefix 属性标题前缀
	 */
	private void buildEntityNodes(IDataEntityType entityType, TreeNode entityNode, String keyPrefix, String capPrefix) {
		// A type outside allowedEntities still has its entries walked, so an allowed nested entry
		// can be reached, but its own properties and key field are left out.
		boolean allowed = allowedEntities == null || allowedEntities.contains(entityType.getName());
		if (allowed && option.isIncludePKField() && entityType instanceof EntityType) {
			entityNode.addChildren(PropTreeBuildHelper.buildPKFieldNode((EntityType) entityType, entityNode, option));
		}
		for (IDataEntityProperty property : entityType.getProperties()) {
			// 内码由内码节点表示
			if (property == entityType.getPrimaryKey()) {
				continue;
			}
			if (property instanceof MulBasedataProp) {
				if (allowed && option.isSpecialTreatmentMulBDProp()) {
					addRefPropNode(property, (BasedataProp) ((MulBasedataProp) property).getRefBaseProp(), entityNode, keyPrefix, capPrefix);
				}
			} else if (property instanceof ICollectionProperty) {
				// Without child entities and without a current entity, no entry is shown; with a
				// current entity, entries are walked and the allowed set decides.
				if (!option.isIncludeChildEntity() && allowedEntities == null) {
					continue;
				}
				IDataEntityType itemType = ((ICollectionProperty) property).getItemType();
				// A non-empty selected entity set limits which entries are walked; an entry
				// outside it is skipped together with every entry nested in it.
				if (option.getSelectedEntity() != null && !option.getSelectedEntity().isEmpty()
						&& !option.getSelectedEntity().contains(itemType.getName())) {
					continue;
				}
				TreeNode entryNode = PropTreeBuildHelper.buildPropNode(property, entityNode, null, null, false);
				entryNode.setId(property.getName());
				// A nested entry's key prefix is only its own property name or empty, never the
				// outer prefix, and the caption prefix starts empty again.
				String entryKeyPrefix = option.isIncludeEntryEntityAsKeyPrefix() ? property.getName() : "";
				buildEntityNodes(itemType, entryNode, entryKeyPrefix, "");
				if (entryNode.getChildren() != null && !entryNode.getChildren().isEmpty()) {
					entityNode.addChild(entryNode);
				}
			} else if (!allowed || !isPhysics(property)) {
				continue;
			} else if (property instanceof BasedataProp) {
				addRefPropNode(property, (BasedataProp) property, entityNode, keyPrefix, capPrefix);
			} else if (PropTreeBuildHelper.canAddProperty(property, option)) {
				entityNode.addChild(createPropNode(property, entityNode, keyPrefix, capPrefix));
			}
		}
	}

	/**
	 * 基础资料（或多选基础资料）属性节点：按选项带上引用基础资料的属性；
	 * 自身不满足选项而引用属性满足时，仍作为父节点加入
	 */
	private void addRefPropNode(IDataEntityProperty property, BasedataProp refProp, TreeNode entityNode, String keyPrefix, String capPrefix) {
		// Whether the property itself passes the option is decided first, because a property that
		// fails can still be added as the parent of referenced properties.
		boolean matched = PropTreeBuildHelper.canAddProperty(property, option);
		TreeNode propNode = createPropNode(property, entityNode, keyPrefix, capPrefix);
		if (option.isIncludeBDRefProp() && refProp != null && refProp.getComplexType() instanceof MainEntityType) {
			MainEntityType refType = (MainEntityType) refProp.getComplexType();
			// For example, property customer on the head gives key prefix customer; inside an
			// entry whose prefix is entry1 it gives entry1.customer. Captions are built the same
			// way from display names.
			String refKeyPrefix = StringUtils.isBlank(keyPrefix) ? property.getName() : keyPrefix + "." + property.getName();
			String caption = property.getDisplayName() == null ? property.getName() : property.getDisplayName().toString();
			String refCapPrefix = StringUtils.isBlank(capPrefix) ? caption : capPrefix + "." + caption;
			List<TreeNode> refNodes = PropTreeBuildHelper.buildRefBaseDataTypeNodes(refType, propNode, refKeyPrefix, refCapPrefix, option);
			// Non-empty referenced nodes add the property node whatever matched says; otherwise
			// only a matching property is added.
			if (!refNodes.isEmpty()) {
				propNode.addChildren(refNodes);
				entityNode.addChild(propNode);
				return;
			}
		}
		if (matched) {
			entityNode.addChild(propNode);
		}
	}

	private TreeNode createPropNode(IDataEntityProperty property, TreeNode entityNode, String keyPrefix, String capPrefix) {
		TreeNode node = PropTreeBuildHelper.buildPropNode(property, entityNode, keyPrefix, capPrefix, option.isDynamicText());
		// A test option appends the property name, so Quantity becomes Quantity(qty).
		if (option.isTestIncludeFiledNumber()) {
			node.setText(node.getText() + "(" + property.getName() + ")");
		}
		return node;
	}

	/**
	 * 只处理物理字段时，排除不存储的属性
	 */
	private boolean isPhysics(IDataEntityProperty property) {
		return !option.isOnlyPhysicsField() || !property.isDbIgnore();
	}
}
