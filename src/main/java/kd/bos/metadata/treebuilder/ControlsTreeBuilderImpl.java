/*
 * Builds a TreeNode tree from a form's controls. build indexes the form, creates the root node
 * from the root control and recurses through buildChildren, which sorts each container's children
 * by index and creates their nodes. A control that fails the option's type filter is kept only
 * when a descendant was kept, so a filtered tree still shows the path down to each match.
 */
package kd.bos.metadata.treebuilder;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.tree.TreeNode;
import kd.bos.metadata.form.ContainerAp;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;

/**
 * 控件树构建：以表单根控件为根，按容器层级展开所有控件
 */
class ControlsTreeBuilderImpl implements IFormTreeBuilder {

	protected FormMetadata formMetadata;

	protected ControlsTreeBuildOption option;

	ControlsTreeBuilderImpl(FormMetadata formMetadata, ControlsTreeBuildOption option) {
		this.formMetadata = formMetadata;
		// A null option becomes a default one, so option is never null after construction.
		this.option = option == null ? new ControlsTreeBuildOption() : option;
	}

	@Override
	public TreeNode build() {
		// 先建立容器与子控件的关系
		formMetadata.createIndex();
		ControlAp<?> rootAp = formMetadata.getRootAp();
		if (rootAp == null) {
			return new TreeNode();
		}
		TreeNode rootNode = createNode(rootAp, null);
		rootNode.setIsOpened(true);
		buildChildren(rootAp, rootNode);
		return rootNode;
	}

	/**
	 * 构建容器下的子控件节点：不满足选项的容器若有满足的子控件，仍作为父节点保留
	 * @param parentAp 父控件
	 * @param parentNode 父节点
	 */
	protected void buildChildren(ControlAp<?> parentAp, TreeNode parentNode) {
		if (!(parentAp instanceof ContainerAp)) {
			return;
		}
		for (ControlAp<?> ap : getChildren((ContainerAp<?>) parentAp)) {
			TreeNode node = createNode(ap, parentNode);
			// Children are built first so the keep-or-drop decision can see whether anything below
			// survived.
			buildChildren(ap, node);
			boolean hasChildren = node.getChildren() != null && !node.getChildren().isEmpty();
			if (hasChildren || BuildHelper.isMatched(option, ap.getClass())) {
				parentNode.addChild(node);
			}
		}
	}

	/**
	 * 容器的子控件，按顺序号排列
	 * @param containerAp 容器
	 * @return 子控件
	 */
	protected List<ControlAp<?>> getChildren(ContainerAp<?> containerAp) {
		List<ControlAp<?>> children = new ArrayList<>(containerAp.getItems());
		// List.sort is stable, so controls with equal index keep their container order.
		children.sort((o1, o2) -> Integer.compare(o1.getIndex(), o2.getIndex()));
		return children;
	}

	/**
	 * 创建控件节点：输出key时节点id为控件标识，否则为控件id
	 * @param ap 控件
	 * @param parentNode 父节点，根节点时为空
	 * @return 节点
	 */
	protected TreeNode createNode(ControlAp<?> ap, TreeNode parentNode) {
		String nodeId = option.isOutKey() ? ap.getKey() : ap.getId();
		String caption = BuildHelper.getCaption(ap.getName(), ap.getKey());
		TreeNode node = new TreeNode(parentNode == null ? null : parentNode.getId(), nodeId,
				BuildHelper.getNodeText(caption, ap.getKey(), option.isOutKey()));
		node.setIsOpened(false);
		return node;
	}
}
