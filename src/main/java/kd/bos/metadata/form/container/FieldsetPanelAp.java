/*
 * Describes a grouping container whose client form depends on containerType. From one set of
 * properties, createControl emits either a fieldset panel or a flex panel description, and
 * createRuntimeControl yields a plain Container. The instance initializer sets the defaults that
 * the getters' DefaultValueAttribute values declare. Most flags reach the control map only when
 * they differ from those defaults.
 */
package kd.bos.metadata.form.container;

import java.util.Map;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.Tips;
import kd.bos.form.container.Container;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

/**
 * 分组面板
 *
 */
@SdkPublic
public class FieldsetPanelAp extends ContainerAp<Container> {

	public FieldsetPanelAp() {
		super();
	}

	private Tips ctlTips;

	private String containerType;

	private String direction;

	private boolean wrap;

	private boolean lazyLoad;

	private boolean maximize;

	private boolean hideTitle;

	private String operationKey;

	private LocaleString flexAbstract;

	private LocaleString busyTip;

	private boolean fireOnShow;

	private String iconPosition;

	/**
	 * Compared against iconPosition; when iconPosition equals this value, the iconPosition key is
	 * left out of the control map.
	 */
	private static final String DEFAULT_VALUE = "2";

	{
		this.direction = "row";
		this.wrap = true;
		this.lazyLoad = true;
		this.maximize = false;
		this.hideTitle = false;
	}

	@SimplePropertyAttribute(name = "ContainerType")
	public String getContainerType() {
		return containerType;
	}

	public void setContainerType(String containerType) {
		this.containerType = containerType;
	}

	@SimplePropertyAttribute(name = "IconPosition")
	public String getIconPosition() {
		return iconPosition;
	}

	public void setIconPosition(String iconPosition) {
		this.iconPosition = iconPosition;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("row")
	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	@SimplePropertyAttribute(name = "Wrap")
	@DefaultValueAttribute("true")
	public boolean isWrap() {
		return wrap;
	}

	public void setWrap(boolean warp) {
		this.wrap = warp;
	}

	@SimplePropertyAttribute(name = "LazyLoad")
	@DefaultValueAttribute("true")
	public boolean isLazyLoad() {
		return lazyLoad;
	}

	public void setLazyLoad(boolean lazyLoad) {
		this.lazyLoad = lazyLoad;
	}

	@SimplePropertyAttribute(name = "Maximize")
	@DefaultValueAttribute("false")
	public boolean isMaximize() {
		return maximize;
	}

	public void setMaximize(boolean maximize) {
		this.maximize = maximize;
	}

	@SimplePropertyAttribute(name = "HideTitle")
	public boolean isHideTitle() {
		return hideTitle;
	}

	public void setHideTitle(boolean hideTitle) {
		this.hideTitle = hideTitle;
	}

	@Override
	protected Container createRuntimeControl() {
		return new Container();
	}

	@SimplePropertyAttribute
	public String getOperationKey() {
		return operationKey;
	}

	public void setOperationKey(String operationKey) {
		this.operationKey = operationKey;
	}

	@SimplePropertyAttribute
	public LocaleString getFlexAbstract() {
		return flexAbstract;
	}

	public void setFlexAbstract(LocaleString flexAbstract) {
		this.flexAbstract = flexAbstract;
	}

	@SimplePropertyAttribute
	public LocaleString getBusyTip() {
		return busyTip;
	}

	public void setBusyTip(LocaleString busyTip) {
		this.busyTip = busyTip;
	}

	@SimplePropertyAttribute(name = "FireOnShow")
	public boolean isFireOnShow() {
		return fireOnShow;
	}

	public void setFireOnShow(boolean fireOnShow) {
		this.fireOnShow = fireOnShow;
	}

	/**
	 * @return the ctlTips
	 */
	@ComplexPropertyAttribute
	public Tips getCtlTips() {
		return ctlTips;
	}

	/**
	 * @param ctlTips the ctlTips to set
	 */
	public void setCtlTips(Tips ctlTips) {
		this.ctlTips = ctlTips;
	}

	/**
	 * Adds type-specific keys on top of the base map, then always adds text and, when set, tips.
	 */
	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		//新增分组容器类型：就决定了是哪种分组类型（是分组字段集, 还是分组面板）的描述方式
		if ("FieldsetPanelAp".equals(this.getContainerType()) || null == this.getContainerType()) {
			ctl.put("type", "fieldsetpanel");
			if (this.isMaximize()){
				ctl.put("maximize", this.isMaximize());
			}
		} else if("FlexPanelAp".equals(this.getContainerType())) {
			ctl.put("type", "flexpanel");
			if (!this.isLazyLoad()){
				ctl.put("lazyload", this.isLazyLoad());
			}
			// dr and wr are always written in this branch, even at their default values, unlike
			// the boolean flags around them.
			ctl.put("dr", direction);
			ctl.put("wr", this.wrap);
			if (this.isMaximize()){
				ctl.put("maximize", this.isMaximize());
			}
			if (this.isHideTitle()){
				ctl.put("hidetitle", this.isHideTitle());
			}
			// isCollapsible and isClickable are inherited flags. The abstract text is sent only
			// for a collapsible panel with a non-blank abstract, and the busy tip only for a
			// clickable panel with a non-null tip.
			if (this.isCollapsible() && StringUtils.isNotBlank(getFlexAbstract())) {
				ctl.put("flexabstract", getFlexAbstract());
			}
			if (this.isClickable() && null != getBusyTip()){
				ctl.put("busyTip", getBusyTip());
			}
			// For example, a collapsible panel with iconPosition "1" writes it, while a null,
			// blank or "2" iconPosition writes nothing.
			if (this.isCollapsible() && StringUtils.isNotBlank(getIconPosition()) && !DEFAULT_VALUE.equals(this.getIconPosition())) {
				ctl.put("iconPosition", getIconPosition());
			}
		}
		// text and tips are set after the branches, for every containerType.
		ctl.put("text", this.getName());
		if(null!=this.getCtlTips()){
			ctl.put("tips",this.getCtlTips());
		}

		return ctl;
	}
}
