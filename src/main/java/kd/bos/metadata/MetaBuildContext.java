/*
 * Holds options for building metadata: whether the page is laid out again, and the app group
 * applied to the whole metadata.
 */
package kd.bos.metadata;

import kd.bos.dataentity.utils.StringUtils;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class MetaBuildContext {
	private boolean isNewPage;//是否重新布局
	String rebuildAppGroup;//针对整个元数据的分组编号
	public boolean isNewPage() {
		return isNewPage;
	}
	public void setNewPage(boolean isNewPage) {
		this.isNewPage = isNewPage;
	}
	public String getRebuildAppGroup() {
		return rebuildAppGroup;
	}
	public void setRebuildAppGroup(String rebuildAppGroup) {
		this.rebuildAppGroup = rebuildAppGroup;
	}
	public boolean isGray(){
		// Gray mode is on only when a group is set and is not the literal "defaultGroup".
		if(StringUtils.isBlank(rebuildAppGroup) || "defaultGroup".equals(rebuildAppGroup)){
			return false;
		}
		return true;
	}
}
