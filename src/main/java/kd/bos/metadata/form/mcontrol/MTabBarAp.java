/*
 * Describes a mobile tab bar container, building an MTabBar at runtime and a control map for the
 * client. createControl extends the inherited container map with the type "mtabbar", the name as
 * text, and the item default and active colors. Each color is added only when it is not blank.
 */
package kd.bos.metadata.form.mcontrol;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.mcontrol.MTabBar;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class MTabBarAp extends ContainerAp<MTabBar> {
	private String itemDefaultColor;
	private String itemActiveColor;

	@Override
	protected MTabBar createRuntimeControl() {
		return new MTabBar();
	}

	@SimplePropertyAttribute(name = "ItemDefaultColor")
	public String getItemDefaultColor() {
		return itemDefaultColor;
	}

	public void setItemDefaultColor(String itemDefaultColor) {
		this.itemDefaultColor = itemDefaultColor;
	}

	@SimplePropertyAttribute(name = "ItemActiveColor")
	public String getItemActiveColor() {
		return itemActiveColor;
	}

	public void setItemActiveColor(String itemActiveColor) {
		this.itemActiveColor = itemActiveColor;
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "mtabbar");
		ctl.put("text", this.getName());
		// A null or whitespace-only color leaves its key out of the map, so no empty color value
		// is sent.
		if (StringUtils.isNotBlank(this.getItemDefaultColor())) {
			ctl.put("itemDefaultColor", this.getItemDefaultColor());
		}
		if (StringUtils.isNotBlank(this.getItemActiveColor())) {
			ctl.put("itemActiveColor", this.getItemActiveColor());
		}
		return ctl;
	}

}
