/*
 * Builds a tree of an entity's fields. build starts from the main entity, and buildEntityNodes
 * walks its items in order, adding an optional primary key node, one node per field from
 * buildFieldNode and, unless only the bill head is wanted, a recursive node for each entry.
 * buildFieldNode can place the properties of the referenced base data, from buildRefNodes, under a
 * base data field. createNode forms the ids from keys or ids as the option says, and can prefix
 * entry fields with the entry key.
 */
package kd.bos.metadata.treebuilder;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.tree.TreeNode;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.Entity;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.metadata.entity.MainEntity;
import kd.bos.metadata.entity.businessfield.AbstractBasedataField;
import kd.bos.metadata.entity.commonfield.Field;

/**
 * 实体字段树：主实体为根节点，单据头字段在根节点下，分录作为子节点；
 * 基础资料字段按选项展开其引用的基础资料属性
 */
class EntityFieldTreeBuilderImpl implements IFormTreeBuilder {

	protected EntityMetadata entityMetadata;

	protected EntityFieldTreeBuildOption option;

	EntityFieldTreeBuilderImpl(EntityMetadata entityMetadata, EntityFieldTreeBuildOption option) {
		this.entityMetadata = entityMetadata;
		// A null option is replaced by a default, so later code never has to check option for
		// null.
		this.option = option == null ? new EntityFieldTreeBuildOption() : option;
	}

	@Override
	public TreeNode build() {
		MainEntity mainEntity = entityMetadata.getRootEntity();
		if (mainEntity == null) {
			// Without a main entity the result is an empty node, not null.
			return new TreeNode();
		}
		TreeNode rootNode = createNode(mainEntity, null, null);
		rootNode.setIsOpened(true);
		buildEntityNodes(mainEntity, rootNode);
		return rootNode;
	}

	/**
	 * 构建实体下的内码节点、字段节点与分录节点
	 * @param entity 实体
	 * @param entityNode 实体节点
	 */
	protected void buildEntityNodes(Entity<?, ?> entity, TreeNode entityNode) {
		if (option.isIncludePKField()) {
			EntityType entityType = entity.buildDataEntityType();
			if (entityType != null) {
				entityNode.addChildren(PropTreeBuildHelper.buildPKFieldNode(entityType, entityNode, option));
			}
		}
		for (EntityItem<?> item : entity.getItems()) {
			if (item instanceof Field) {
				TreeNode fieldNode = buildFieldNode((Field<?>) item, entity, entityNode);
				if (fieldNode != null) {
					entityNode.addChild(fieldNode);
				}
			} else if (item instanceof EntryEntity && !option.isOnlyBillHead()) {
				TreeNode entryNode = createNode(item, entityNode, null);
				buildEntityNodes((EntryEntity) item, entryNode);
				// Entry nodes are added even when nothing under them passed the filters.
				entityNode.addChild(entryNode);
			}
		}
	}

	/**
	 * 构建字段节点：字段类型不满足选项，但其基础资料引用属性满足时，仍作为父节点返回
	 * @param field 字段
	 * @param entity 字段所属实体
	 * @param entityNode 实体节点
	 * @return 字段节点，不可展示时为空
	 */
	protected TreeNode buildFieldNode(Field<?> field, Entity<?, ?> entity, TreeNode entityNode) {
		boolean matched = BuildHelper.isMatched(option, field.getClass());
		TreeNode fieldNode = createNode(field, entityNode, getKeyPrefix(entity));
		if (option.isIncludeBDRefProp() && field instanceof AbstractBasedataField) {
			List<TreeNode> refNodes = buildRefNodes((AbstractBasedataField<?>) field, fieldNode);
			if (!refNodes.isEmpty()) {
				fieldNode.addChildren(refNodes);
				// A field that fails the type filter is still returned when it has reference
				// nodes, serving as their parent; when there are no reference nodes, the plain
				// match decides.
				return fieldNode;
			}
		}
		return matched ? fieldNode : null;
	}

	/**
	 * 基础资料字段引用的基础资料属性节点，按需带上基础资料内码节点
	 * @param field 基础资料字段
	 * @param fieldNode 字段节点
	 * @return 引用属性节点
	 */
	protected List<TreeNode> buildRefNodes(AbstractBasedataField<?> field, TreeNode fieldNode) {
		MainEntityType refType = null;
		if (StringUtils.isNotBlank(field.getBaseEntityId())) {
			// The field stores the referenced entity's id, and the type cache is read by number,
			// so the number is looked up first. A blank id or number leaves refType null.
			String number = MetadataDao.getEntityNumberById(field.getBaseEntityId());
			if (StringUtils.isNotBlank(number)) {
				refType = EntityMetadataCache.getDataEntityType(number);
			}
		}
		String caption = BuildHelper.getCaption(field.getName(), field.getKey());
		List<TreeNode> refNodes = PropTreeBuildHelper.buildRefBaseDataTypeNodes(refType, fieldNode, fieldNode.getId(), caption, option);
		if (!refNodes.isEmpty() && option.isIncludeBDPropPK() && refType.getPrimaryKey() != null) {
			TreeNode idNode = PropTreeBuildHelper.buildPropNode(refType.getPrimaryKey(), fieldNode, fieldNode.getId(), caption, option.isDynamicText());
			// Example: with caption 客户 and an id node whose id is X, the text reads 客户.内码(X) in
			// the default resource, and the node is placed first in the list.
			idNode.setText(String.format(ResManager.loadKDString("%1$s.内码(%2$s)", "PropTreeBuildHelper_2", "bos-metadata", new Object[0]), caption, idNode.getId()));
			refNodes.add(0, idNode);
		}
		return refNodes;
	}

	/**
	 * 字段标识前缀：分录字段按选项以分录标识为前缀
	 * @param entity 字段所属实体
	 * @return 前缀，不需要时为空
	 */
	protected String getKeyPrefix(Entity<?, ?> entity) {
		if (option.isIncludeEntryEntityAsKeyPrefix() && entity instanceof EntryEntity) {
			// Only the immediate entry's key is used, so a field of a sub-entry gets the sub-entry
			// key, not the full path of entries.
			return entity.getKey();
		}
		return null;
	}

	/**
	 * 创建元素节点：输出key时节点id为标识，否则为元素id
	 * @param item 实体元素
	 * @param parentNode 父节点，根节点时为空
	 * @param keyPrefix 标识前缀，可为空
	 * @return 节点
	 */
	protected TreeNode createNode(EntityItem<?> item, TreeNode parentNode, String keyPrefix) {
		String nodeId = option.isOutKey() ? item.getKey() : item.getId();
		if (StringUtils.isNotBlank(keyPrefix)) {
			// Example: prefix entryentity and key qty with outKey true give the node id
			// entryentity.qty; with outKey false the entry key is joined to the field id instead.
			nodeId = keyPrefix + "." + nodeId;
		}
		String caption = BuildHelper.getCaption(item.getName(), item.getKey());
		TreeNode node = new TreeNode(parentNode == null ? null : parentNode.getId(), nodeId,
				BuildHelper.getNodeText(caption, item.getKey(), option.isOutTextWithKey()));
		node.setIsOpened(false);
		return node;
	}
}
