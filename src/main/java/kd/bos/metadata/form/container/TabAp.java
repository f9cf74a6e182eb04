/*
 * Design-time description of a tab container. It stores navigation, closing, sliding, style,
 * direction, colour, busy-tip, lock and storage settings. It writes them into the client control
 * map under short keys and creates a Tab as the runtime control. Booleans are written only when
 * true, strings only when not blank, tabStyle only when non-zero and busyTip only when not null.
 * An unset tab type still reads as turning and so is written.
 */
package kd.bos.metadata.form.container;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.container.Tab;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class TabAp extends ContainerAp<Tab> {
	private boolean hideNavigation;
	private boolean canCloseAll;
	private String defaultActivePage;
	private boolean canSlide;
	private int tabStyle;
	private String tabType;
	
	private String tabDirection;
	
	private boolean canFull;
	
	private String activeTextColor;
	
	private boolean showDropdownIcon;

	private LocaleString busyTip;

	private boolean scrollToTopFixed;

	private boolean cannotClickInLock;
	
	private boolean isStorageMode;
	
	public boolean isStorageMode() {
		return isStorageMode;
	}

	public void setStorageMode(boolean storageMode) {
		isStorageMode = storageMode;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		// Subclasses call this method first and then replace the type tag, so every key written
		// here carries over to them.
		ctl.put("type", "tab");

		// A false flag leaves no key at all, rather than writing false.
		if (hideNavigation) {
			ctl.put("hideNav", hideNavigation);
		}
		if (canCloseAll) {
			ctl.put("cca", canCloseAll);
		}
		if (StringUtils.isNotBlank(defaultActivePage)) {
			ctl.put("dap", defaultActivePage);
		}
		if (this.canSlide) {
			ctl.put("canSlide", canSlide);
		}
		// Style 0 counts as unset and is left out of the map.
		if (tabStyle != 0) {
			ctl.put("tabStyle", tabStyle);
		}
		// The getter is used here, not the field, so an unset type is written as turning. Only a
		// blank string set explicitly drops the key.
		if (StringUtils.isNotBlank(getTabType())) {
			ctl.put("tabType", getTabType());
		}
		if (this.canFull) {
			ctl.put("canFull", canFull);
		}		
		
		if (this.showDropdownIcon) {
			ctl.put("sddi", showDropdownIcon);
		}	
		
		if (StringUtils.isNotBlank(tabDirection)) {
			ctl.put("tabDirection", tabDirection);
		}
		
		if (StringUtils.isNotBlank(activeTextColor)) {
			ctl.put("tatc", activeTextColor);
		}

		// The LocaleString object itself goes into the map, not a resolved text.
		if (this.getBusyTip() != null)
			ctl.put("busyTip",getBusyTip());
		if (this.isScrollToTopFixed())
			ctl.put("sttf",isScrollToTopFixed());
		if (this.isCannotClickInLock())
			ctl.put("cannotClickInLock",isCannotClickInLock());
		if(this.isStorageMode()){
			ctl.put("isStorageMode",isStorageMode());
		}

		return ctl;
	}


	@SimplePropertyAttribute(name = "HideNavigation")
	public boolean isHideNavigation() {
		return hideNavigation;
	}

	public void setHideNavigation(boolean hideNavigation) {
		this.hideNavigation = hideNavigation;
	}

	
	@SimplePropertyAttribute(name = "CanCloseAll")
	public boolean isCanCloseAll() {
		return canCloseAll;
	}

	public void setCanCloseAll(boolean canCloseAll) {
		this.canCloseAll = canCloseAll;
	}

	
	/**
	 * Written as dap when not blank. The page value is passed through as stored, unlike the tab
	 * reference in the home-page tab, which is resolved to a key.
	 */
	@SimplePropertyAttribute(name = "DefaultActivePage")
	public String getDefaultActivePage() {
		return defaultActivePage;
	}

	public void setDefaultActivePage(String defaultActivePage) {
		this.defaultActivePage = defaultActivePage;
	}

	@Override
	protected Tab createRuntimeControl() {
		return new Tab();
	}

	@SimplePropertyAttribute(name = "CanSlide")
	public boolean isCanSlide() {
		return canSlide;
	}

	public void setCanSlide(boolean canSlide) {
		this.canSlide = canSlide;
	}
	
	@SimplePropertyAttribute(name = "TabStyle")
	public int getTabStyle() {
		return tabStyle;
	}

	public void setTabStyle(int tabStyle) {
		this.tabStyle = tabStyle;
	}

	/**
	 * Returns the tab type, "turning" when none is set.
	 */
	@SimplePropertyAttribute(name = "TabType")
	@DefaultValueAttribute("turning")
	public String getTabType() {
		// Null falls back to turning, matching the declared default; an empty string is returned
		// unchanged.
		if(tabType ==null){
			return "turning";
		}
		return tabType;
	}

	public void setTabType(String tabType) {
			this.tabType = tabType;
	}

	@SimplePropertyAttribute(name = "CanFull")
	public boolean isCanFull() {
		return canFull;
	}

	public void setCanFull(boolean canFull) {
		this.canFull = canFull;
	}

	@SimplePropertyAttribute(name = "ShowDropdownIcon")
	public boolean isShowDropdownIcon() {
		return showDropdownIcon;
	}

	
	public void setShowDropdownIcon(boolean showDropdownIcon) {
		this.showDropdownIcon = showDropdownIcon;
	}

	
	@SimplePropertyAttribute(name = "TabDirection")
	public String getTabDirection() {
		return tabDirection;
	}

	public void setTabDirection(String tabDirection) {
		this.tabDirection = tabDirection;
	}

	/**
	 * The property is described as TabbarActiveTextColor but written to the map under the key
	 * tatc.
	 */
	@SimplePropertyAttribute(name = "TabbarActiveTextColor")
	public String getActiveTextColor() {
		return activeTextColor;
	}

	public void setActiveTextColor(String activeTextColor) {
		this.activeTextColor = activeTextColor;
	}
	
	
	@SimplePropertyAttribute
	public LocaleString getBusyTip() {
		return busyTip;
	}

	public void setBusyTip(LocaleString busyTip) {
		this.busyTip = busyTip;
	}

	@SimplePropertyAttribute(name = "ScrollToTopFixed")
	public boolean isScrollToTopFixed() {
		return scrollToTopFixed;
	}

	public void setScrollToTopFixed(boolean scrollToTopFixed) {
		this.scrollToTopFixed = scrollToTopFixed;
	}

	@SimplePropertyAttribute(name = "CannotClickInLock")
	public boolean isCannotClickInLock() {
		return cannotClickInLock;
	}

	public void setCannotClickInLock(boolean cannotClickInLock) {
		this.cannotClickInLock = cannotClickInLock;
	}
}
