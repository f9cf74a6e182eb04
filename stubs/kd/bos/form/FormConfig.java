// Replaces the platform's runtime configuration of a form: caption, size, show type, list forms, version and counts.
package kd.bos.form;

import java.util.List;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.plugin.Plugin;

/**
 * Written as JSON into the runtime form metadata and read back from it, so every property has a
 * getter and a setter.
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
	private List<Plugin> plugins;

	public LocaleString getHeight() {
		return height;
	}

	public void setHeight(LocaleString height) {
		this.height = height;
	}

	public LocaleString getWidth() {
		return width;
	}

	public void setWidth(LocaleString width) {
		this.width = width;
	}

	public LocaleString getCaption() {
		return caption;
	}

	public void setCaption(LocaleString caption) {
		this.caption = caption;
	}

	public boolean isShowTitle() {
		return showTitle;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	public String getListUserOption() {
		return listUserOption;
	}

	public void setListUserOption(String listUserOption) {
		this.listUserOption = listUserOption;
	}

	public String getListFormId() {
		return listFormId;
	}

	public void setListFormId(String listFormId) {
		this.listFormId = listFormId;
	}

	public String getF7ListFormId() {
		return f7ListFormId;
	}

	public void setF7ListFormId(String f7ListFormId) {
		this.f7ListFormId = f7ListFormId;
	}

	public ShowType getShowType() {
		return showType;
	}

	public void setShowType(ShowType showType) {
		this.showType = showType;
	}

	public boolean isQingView() {
		return qingView;
	}

	public void setQingView(boolean qingView) {
		this.qingView = qingView;
	}

	public String getBizAppNumber() {
		return bizAppNumber;
	}

	public void setBizAppNumber(String bizAppNumber) {
		this.bizAppNumber = bizAppNumber;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getUserGuide() {
		return userGuide;
	}

	public void setUserGuide(String userGuide) {
		this.userGuide = userGuide;
	}

	public boolean isAllowDoubleClick() {
		return allowDoubleClick;
	}

	public void setAllowDoubleClick(boolean allowDoubleClick) {
		this.allowDoubleClick = allowDoubleClick;
	}

	public String getListOpenLayoutBill() {
		return listOpenLayoutBill;
	}

	public void setListOpenLayoutBill(String listOpenLayoutBill) {
		this.listOpenLayoutBill = listOpenLayoutBill;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public String getFieldHashCode() {
		return fieldHashCode;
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

	public String getEntityTypeId() {
		return entityTypeId;
	}

	public void setEntityTypeId(String entityTypeId) {
		this.entityTypeId = entityTypeId;
	}

	public boolean isHasBinderMap() {
		return hasBinderMap;
	}

	public void setHasBinderMap(boolean hasBinderMap) {
		this.hasBinderMap = hasBinderMap;
	}

	public int getRuleCount() {
		return ruleCount;
	}

	public void setRuleCount(int ruleCount) {
		this.ruleCount = ruleCount;
	}

	public int getHDFieldCount() {
		return hdFieldCount;
	}

	public void setHDFieldCount(int hdFieldCount) {
		this.hdFieldCount = hdFieldCount;
	}

	public boolean isTabLayout() {
		return tabLayout;
	}

	public void setTabLayout(boolean tabLayout) {
		this.tabLayout = tabLayout;
	}

	public boolean isCustomForm() {
		return customForm;
	}

	public void setCustomForm(boolean customForm) {
		this.customForm = customForm;
	}

	public List<Plugin> getPlugins() {
		return plugins;
	}

	public void setPlugins(List<Plugin> plugins) {
		this.plugins = plugins;
	}
}
