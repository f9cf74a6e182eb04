/*
 * Adds one stored boolean, serialized as NeedRefreshTree and false unless set, to an otherwise
 * inherited BasedataField; reference, editor and build behaviour all come from the parent.
 */
package kd.bos.metadata.entity.businessfield;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * 分组字段：引用树形基础资料的分组。
 */
@SdkPublic
public class GroupField extends BasedataField {

	private static final long serialVersionUID = -3957187201563830165L;

	private boolean needRefreshTree;

	/**
	 * 值改变后是否刷新左树
	 */
	@SimplePropertyAttribute(name = "NeedRefreshTree")
	public boolean isNeedRefreshTree() {
		return needRefreshTree;
	}

	public void setNeedRefreshTree(boolean needRefreshTree) {
		this.needRefreshTree = needRefreshTree;
	}
}
