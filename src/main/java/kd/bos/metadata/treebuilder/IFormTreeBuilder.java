package kd.bos.metadata.treebuilder;

import kd.bos.entity.tree.TreeNode;

/**
 * 表单树构建器：控件树、字段树、属性树等的统一构建接口
 */
interface IFormTreeBuilder {

	/**
	 * 构建树
	 * @return 树根节点
	 */
	TreeNode build();
}
