/*
 * Describes a tab page container in a mobile tab bar, with its layout direction, wrapping, default
 * selection, icons, item style and icon size, and builds an MTabBarItem at runtime. createControl
 * adds these settings to the inherited container map under the type "mtabbaritem". Direction, wrap
 * and icon size are always written. Selection, icons and item style each pass a
 * StringUtils.isNotBlank check first.
 */
package kd.bos.metadata.form.mcontrol;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.mcontrol.MTabBarItem;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class MTabBarItemAp extends ContainerAp<MTabBarItem> {
	public static final String GENLISTID = "mtabbaritemap";

	/**
	 * Direction is a free string with "row" as its default, and no value is checked before it is
	 * sent.
	 */
	private String direction;
	private boolean wrap;
	private boolean defaultSelected;
	private int itemStyle;
	private String defaultIcon;
	private String activeIcon;
	private int iconSize;
	private boolean controlLoading = false;
	private LocaleString busyTip;

	/**
	 * The constructor values match the DefaultValueAttribute annotations: direction "row", wrap
	 * true and item style 1.
	 */
	public MTabBarItemAp() {
		direction = "row";
		wrap = true;
		itemStyle = 1;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute(value = "row")
	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	@SimplePropertyAttribute(name = "Wrap")
	@DefaultValueAttribute(value = "true")
	public boolean isWrap() {
		return wrap;
	}

	public void setWrap(boolean warp) {
		this.wrap = warp;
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
	protected MTabBarItem createRuntimeControl() {
		return new MTabBarItem();
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "mtabbaritem");
		ctl.put("text", this.getName());
		// Direction and wrap are written under the short keys "dr" and "wr" even when they hold
		// their defaults, so a new item emits "dr"="row" and "wr"=true.
		ctl.put("dr", direction);
		ctl.put("wr", wrap);
		if (StringUtils.isNotBlank(this.isDefaultSelected()))
			ctl.put("defaultSelected", this.isDefaultSelected());
		if (StringUtils.isNotBlank(this.getDefaultIcon()))
			ctl.put("defaultIcon", this.getDefaultIcon());
		if (StringUtils.isNotBlank(this.getActiveIcon()))
			ctl.put("activeIcon", this.getActiveIcon());
		if (StringUtils.isNotBlank(this.getItemStyle()))
			ctl.put("itemStyle", this.getItemStyle());
		// Icon size is written without a check, so the default 0 also appears in the map as
		// "iconSize"=0.
		ctl.put("iconSize", this.getIconSize());
		return ctl;
	}
}
