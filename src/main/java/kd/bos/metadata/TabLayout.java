/*
 * Holds a form's tab layout as a serializable bean: an enabled flag, a split position and a list
 * of TabLayoutItem entries. Each is exposed through an annotated getter, so the property framework
 * can read and write it, with the item list typed through CollectionPropertyAttribute.
 */
package kd.bos.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * 表单的页签平面布局：启用后，运行时把所列的面板改放到页签里(见FormApTabBuilder)。
 */
@SdkPublic
public class TabLayout implements Serializable {

	private static final long serialVersionUID = -7331216905154702531L;

	private boolean enabled;

	/**
	 * 两组页签时左右分割的位置
	 */
	private String splitPos;

	/**
	 * Starts as an empty list, so the getter returns a list ready for adding until a caller
	 * replaces it through the setter.
	 */
	private List<TabLayoutItem> tabLayoutItems = new ArrayList<TabLayoutItem>();

	@SimplePropertyAttribute(name = "Enabled")
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@SimplePropertyAttribute
	public String getSplitPos() {
		return splitPos;
	}

	public void setSplitPos(String splitPos) {
		this.splitPos = splitPos;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = TabLayoutItem.class)
	public List<TabLayoutItem> getTabLayoutItems() {
		return tabLayoutItems;
	}

	public void setTabLayoutItems(List<TabLayoutItem> tabLayoutItems) {
		this.tabLayoutItems = tabLayoutItems;
	}
}
