/*
 * Design-time description of a flex layout container. It holds a direction, a wrap flag and a
 * child-property setting, and writes them into the client control map under short keys. It creates
 * a LayoutFlex as its runtime control.
 */
package kd.bos.metadata.form.container;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.container.LayoutFlex;
import kd.bos.metadata.form.ContainerAp;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

@KSObject(name="LayoutFlexAp")
@SdkPublic
public class LayoutFlexAp extends ContainerAp<LayoutFlex> {
	
	/**
	 * The field initialisers match the DefaultValueAttribute values on the getters, so an unset
	 * value and the declared default agree.
	 */
	private String direction = "row";
	
	private boolean wrap = true;
	
	private String childrenPropertyCollection = "";

	@SimplePropertyAttribute
	@DefaultValueAttribute("row")
	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	@SimplePropertyAttribute(name="Wrap")
	@DefaultValueAttribute("true")
	public boolean isWrap() {
		return wrap;
	}

	public void setWrap(boolean warp) {
		this.wrap = warp;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("")
	public String getChildrenPropertyCollection() {
		return childrenPropertyCollection;
	}

	public void setChildrenPropertyCollection(String childrenPropertyCollection) {
		this.childrenPropertyCollection = childrenPropertyCollection;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "layoutFlex");
		ctl.put("text", this.getName());
		// Direction and wrap are always written, even at their defaults. The cpc key, by contrast,
		// is left out when the setting is null or blank.
		ctl.put("dr",direction);
		ctl.put("wr",wrap);
		if (StringUtils.isNotBlank(childrenPropertyCollection)) {
			ctl.put("cpc",childrenPropertyCollection);
		}
		return ctl;
	};

	@Override
	protected LayoutFlex createRuntimeControl() {
		return new LayoutFlex();
	}
}
