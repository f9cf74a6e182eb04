/*
 * One entry of a tab layout, a serializable bean naming a panel key, a group and an optional
 * order, each exposed through an annotated getter.
 */
package kd.bos.metadata;

import java.io.Serializable;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * 页签布局的一项：把标识为panelKey的面板放到第group组页签的第order页；group为-1时面板留在原处。
 */
@SdkPublic
public class TabLayoutItem implements Serializable {

	private static final long serialVersionUID = 2990180624745329573L;

	private String panelKey;

	/**
	 * Defaults to 0 both as a Java field and through DefaultValueAttribute on the getter.
	 */
	private int group;

	/**
	 * Boxed, so an entry can carry no order at all (null).
	 */
	private Integer order;

	@SimplePropertyAttribute
	public String getPanelKey() {
		return panelKey;
	}

	public void setPanelKey(String panelKey) {
		this.panelKey = panelKey;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("0")
	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	@SimplePropertyAttribute
	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}
}
