// Replaces the platform entity module's property referring to the parent row of a base data tree.
package kd.bos.entity.property;

public class ParentBasedataProp extends BasedataProp {
	private boolean showTreeNow;
	private String longNumberDLM;
	private boolean needRefreshTree;

	/** Whether the lookup list opens as a tree. */
	public boolean isShowTreeNow() {
		return showTreeNow;
	}

	public void setShowTreeNow(boolean showTreeNow) {
		this.showTreeNow = showTreeNow;
	}

	/** Separator between the numbers of a long number, such as ".". */
	public String getLongNumberDLM() {
		return longNumberDLM;
	}

	public void setLongNumberDLM(String longNumberDLM) {
		this.longNumberDLM = longNumberDLM;
	}

	/** Whether the tree is read again after a row is saved. */
	public boolean isNeedRefreshTree() {
		return needRefreshTree;
	}

	public void setNeedRefreshTree(boolean needRefreshTree) {
		this.needRefreshTree = needRefreshTree;
	}
}
