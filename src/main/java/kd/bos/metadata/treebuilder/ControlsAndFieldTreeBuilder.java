/*
 * Extends the control tree. After the parent has built it, every entity field that is not bound to
 * any FieldAp on the form, and that passes the option's type filter, is added as a collapsed child
 * of the root. Field control nodes are relabelled with the caption of their bound field.
 */
package kd.bos.metadata.treebuilder;

import java.util.HashSet;
import java.util.Set;

import kd.bos.entity.tree.TreeNode;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.FieldAp;

/**
 * 表单字段控件树：控件树中的字段控件以其绑定字段展示，未放置控件的实体字段挂在根节点下
 */
class ControlsAndFieldTreeBuilder extends ControlsTreeBuilderImpl {

	ControlsAndFieldTreeBuilder(FormMetadata formMetadata, ControlsTreeBuildOption option) {
		super(formMetadata, option);
	}

	@Override
	public TreeNode build() {
		TreeNode rootNode = super.build();
		EntityMetadata entityMetadata = formMetadata.getEntityMetadata();
		// Nothing is added when there is no entity or when the root id is null, as with the empty
		// node the parent returns for a form without a root control.
		if (entityMetadata == null || rootNode.getId() == null) {
			return rootNode;
		}
		// 已放置控件的字段
		Set<String> placedFieldIds = new HashSet<>();
		for (ControlAp<?> ap : formMetadata.getItems()) {
			if (ap instanceof FieldAp && ((FieldAp) ap).getFieldId() != null) {
				placedFieldIds.add(((FieldAp) ap).getFieldId());
			}
		}
		// All entity items are scanned in one flat pass, so unplaced fields that belong to entries
		// also go directly under the root.
		for (Object item : entityMetadata.getItems()) {
			if (!(item instanceof Field)) {
				continue;
			}
			Field<?> field = (Field<?>) item;
			if (placedFieldIds.contains(field.getId()) || !BuildHelper.isMatched(option, field.getClass())) {
				continue;
			}
			String nodeId = option.isOutKey() ? field.getKey() : field.getId();
			String caption = BuildHelper.getCaption(field.getName(), field.getKey());
			TreeNode node = new TreeNode(rootNode.getId(), nodeId, BuildHelper.getNodeText(caption, field.getKey(), option.isOutKey()));
			node.setIsOpened(false);
			rootNode.addChild(node);
		}
		return rootNode;
	}

	/**
	 * 字段控件节点取绑定字段的名称，控件本身未命名时也能显示
	 */
	@Override
	protected TreeNode createNode(ControlAp<?> ap, TreeNode parentNode) {
		TreeNode node = super.createNode(ap, parentNode);
		if (ap instanceof FieldAp && ((FieldAp) ap).getField() != null) {
			Field<?> field = ((FieldAp) ap).getField();
			String caption = BuildHelper.getCaption(field.getName(), field.getKey());
			node.setText(BuildHelper.getNodeText(caption, ap.getKey(), option.isOutKey()));
		}
		return node;
	}
}
