/*
 * Describes a bottom-bar item for mobile forms and turns it into a client-side control map and a
 * runtime MenuItem. createControl starts from the inherited ButtonAp map, replaces the type with
 * "baritem", and sets the name as text. It adds an optional key only when its value is non-blank
 * or differs from its default, so an unchanged item adds little beyond the inherited keys. At
 * runtime a MenuItem is built and receives the inherited simple properties plus the interaction
 * types.
 */
package kd.bos.metadata.form.mcontrol;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.control.Button;
import kd.bos.form.control.MenuItem;
import kd.bos.metadata.form.control.ButtonAp;
import kd.sdk.annotation.SdkPublic;

/**
 * 移动端底部bar上的item
 * 
 *
 */
@SdkPublic
public class MBarItemAp extends ButtonAp{
	private String imageKey;
	private String vectorIcon;
	/**
	 * Zero means no interaction types; createControl sends "it" only for a non-zero value, which
	 * agrees with the declared default of "0".
	 */
	private int interactionTypes = 0;
	private int grow = 1;
	@Override
	@SimplePropertyAttribute
	public String getImageKey() {
		return this.imageKey;
	}
	@Override
	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}
	
    @SimplePropertyAttribute(name = "VectorIcon")
	public String getVectorIcon() {
		return this.vectorIcon;
	}
	public void setVectorIcon(String vectorIcon) {
		this.vectorIcon = vectorIcon;
	}
	
	@SimplePropertyAttribute(name = "InteractionTypes")
	@DefaultValueAttribute(value = "0")
	public int getInteractionTypes() {
		return interactionTypes;
	}
	public void setInteractionTypes(int interactionTypes) {
		this.interactionTypes = interactionTypes;
	}

	@Override
	@SimplePropertyAttribute
	@DefaultValueAttribute(value = "1")
	public int getGrow() {
		return grow;
	}
	@Override
	public void setGrow(int grow) {
		this.grow = grow;
	}

	@Override
	public Map<String, Object> createControl() {
		
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "baritem");
		ctl.put("text", this.getName());
		if(StringUtils.isNotBlank(imageKey)){
			ctl.put("imageKey", imageKey);
		}
		if(StringUtils.isNotBlank(this.getVectorIcon())) {
			ctl.put("vectorIcon", this.getVectorIcon());
		}
		if (StringUtils.isNotBlank(this.getOperationKey())) {
			ctl.put("opk", this.getOperationKey());
		}
		if(this.getInteractionTypes()!=0) {
			ctl.put("it", this.getInteractionTypes());
		}
		// A grow of 1 is the default and is not sent, and the else branch removes any "gr" entry
		// the inherited map may already hold. For example, grow 3 gives "gr"=3, while grow 1
		// leaves no "gr" key.
		if(grow != 1) {
			ctl.put("gr", grow);
		}else {
			ctl.remove("gr");
		}
		
		return ctl;
	}
	
	@Override
	protected Button createRuntimeControl() {	
		return new MenuItem();
	}
	
	@Override
	protected void setRuntimeSimpleProperties(Button ctl) {
		super.setRuntimeSimpleProperties(ctl);
		// The instanceof check means a Button of another type is left alone instead of failing on
		// the cast.
		if(ctl instanceof MenuItem) {
			MenuItem menuItem = (MenuItem) ctl;
			menuItem.setInteractionTypes(getInteractionTypes());
		}
	}
}
