/*
 * Describes one form page of a mobile tab bar: the form it is bound to, whether it starts
 * selected, its default and active icons, its item style and its icon size. createControl copies
 * these into the inherited container map under the type "mtabbarform", and each one passes a
 * StringUtils.isNotBlank check first. At runtime an MTabBarForm is created, and
 * setRuntimeSimpleProperties passes it the associated form map.
 */
package kd.bos.metadata.form.mcontrol;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.container.Container;
import kd.bos.form.mcontrol.MTabBarForm;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class MTabBarFormAp extends ContainerAp<MTabBarForm> {
	public static final String GENLISTID = "mtabbarformap";

	/**
	 * The associated form is kept as a key-value map. The setter stores it as given without
	 * checking its keys, and it is passed on to both the client map and the runtime control.
	 */
	private Map<String, Object> associatedForm;
	private boolean defaultSelected;
	private int itemStyle;
	private String defaultIcon;
	private String activeIcon;
	private int iconSize;

	/**
	 * Sets item style to 1 so that a new object agrees with the declared default of "1". The other
	 * fields keep the Java defaults of false, 0 and null, and the 0 matches the "0" default
	 * declared for icon size.
	 */
	public MTabBarFormAp() {
		itemStyle = 1;
	}

	@Override
	protected MTabBarForm createRuntimeControl() {
		return new MTabBarForm();
	}

	@SimplePropertyAttribute(name = "AssociatedForm")
	public Map<String, Object> getAssociatedForm() {
		return associatedForm;
	}

	public void setAssociatedForm(Map<String, Object> associatedForm) {
		this.associatedForm = associatedForm;
	}

	@SimplePropertyAttribute(name = "DefaultSelected")
	public boolean isDefaultSelected() {
		return defaultSelected;
	}

	public void setDefaultSelected(boolean defaultSelected) {
		this.defaultSelected = defaultSelected;
	}

	@SimplePropertyAttribute(name = "DefaultIcon")
	public String getDefaultIcon() {
		return defaultIcon;
	}

	public void setDefaultIcon(String defaultIcon) {
		this.defaultIcon = defaultIcon;
	}

	@SimplePropertyAttribute(name = "ActiveIcon")
	public String getActiveIcon() {
		return activeIcon;
	}

	public void setActiveIcon(String activeIcon) {
		this.activeIcon = activeIcon;
	}

	@SimplePropertyAttribute(name = "ItemStyle")
	@DefaultValueAttribute(value = "1")
	public int getItemStyle() {
		return itemStyle;
	}

	public void setItemStyle(int itemStyle) {
		this.itemStyle = itemStyle;
	}

	@SimplePropertyAttribute(name = "IconSize")
	@DefaultValueAttribute(value = "0")
	public int getIconSize() {
		return iconSize;
	}

	public void setIconSize(int iconSize) {
		this.iconSize = iconSize;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "mtabbarform");
		ctl.put("text", this.getName());
		if (StringUtils.isNotBlank(this.getAssociatedForm()))
			ctl.put("associatedForm", this.getAssociatedForm());
		if (StringUtils.isNotBlank(this.isDefaultSelected()))
			ctl.put("defaultSelected", this.isDefaultSelected());
		if (StringUtils.isNotBlank(this.getDefaultIcon()))
			ctl.put("defaultIcon", this.getDefaultIcon());
		if (StringUtils.isNotBlank(this.getActiveIcon()))
			ctl.put("activeIcon", this.getActiveIcon());
		if (StringUtils.isNotBlank(this.getItemStyle()))
			ctl.put("itemStyle", this.getItemStyle());
		if (StringUtils.isNotBlank(this.getIconSize()))
			ctl.put("iconSize", this.getIconSize());
		return ctl;
	}

	@Override
	protected void setRuntimeSimpleProperties(Container ctl) {
		// The cast expects the MTabBarForm made by createRuntimeControl, and any other Container
		// type here throws a ClassCastException. Only the associated form is copied to the runtime
		// control.
		MTabBarForm mTabBarForm = (MTabBarForm) ctl;
		mTabBarForm.setAssociatedForm(this.getAssociatedForm());
	}
}
