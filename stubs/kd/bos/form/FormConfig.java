// Replaces the platform's runtime configuration of a form: caption, size, show type, list forms, version and counts.
package kd.bos.form;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.plugin.Plugin;

/**
 * Written as JSON into the runtime form metadata by its fields (see ControlTypes), so the
 * properties need setters only; the version is also read for its own row.
 */
public class FormConfig {
	private LocaleString height;
	private LocaleString width;
	private LocaleString caption;
	private boolean showTitle;
	private String listUserOption;
	private String listFormId;
	private String f7ListFormId;
	private ShowType showType;
	private boolean qingView;
	private String bizAppNumber;
	private String appId;
	private String userGuide;
	private boolean allowDoubleClick;
	private String listOpenLayoutBill;
	private String modelType;
	private String fieldHashCode;
	private String version;
	private String entityTypeId;
	private boolean hasBinderMap;
	private int ruleCount;
	private int hdFieldCount;
	private boolean tabLayout;
	private boolean customForm;
	private List<Plugin> plugins = new ArrayList<>();

	public void setHeight(LocaleString height) {
		this.height = height;
	}

	public void setWidth(LocaleString width) {
		this.width = width;
	}

	public void setCaption(LocaleString caption) {
		this.caption = caption;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	public void setListUserOption(String listUserOption) {
		this.listUserOption = listUserOption;
	}

	public void setListFormId(String listFormId) {
		this.listFormId = listFormId;
	}

	public void setF7ListFormId(String f7ListFormId) {
		this.f7ListFormId = f7ListFormId;
	}

	public void setShowType(ShowType showType) {
		this.showType = showType;
	}

	public void setQingView(boolean qingView) {
		this.qingView = qingView;
	}

	public void setBizAppNumber(String bizAppNumber) {
		this.bizAppNumber = bizAppNumber;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setUserGuide(String userGuide) {
		this.userGuide = userGuide;
	}

	public void setAllowDoubleClick(boolean allowDoubleClick) {
		this.allowDoubleClick = allowDoubleClick;
	}

	public void setListOpenLayoutBill(String listOpenLayoutBill) {
		this.listOpenLayoutBill = listOpenLayoutBill;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public void setFieldHashCode(String fieldHashCode) {
		this.fieldHashCode = fieldHashCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setEntityTypeId(String entityTypeId) {
		this.entityTypeId = entityTypeId;
	}

	public void setHasBinderMap(boolean hasBinderMap) {
		this.hasBinderMap = hasBinderMap;
	}

	public void setRuleCount(int ruleCount) {
		this.ruleCount = ruleCount;
	}

	public void setHDFieldCount(int hdFieldCount) {
		this.hdFieldCount = hdFieldCount;
	}

	public void setTabLayout(boolean tabLayout) {
		this.tabLayout = tabLayout;
	}

	public void setCustomForm(boolean customForm) {
		this.customForm = customForm;
	}

	public void setPlugins(List<Plugin> plugins) {
		this.plugins = plugins;
	}
}
