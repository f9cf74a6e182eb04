/*
 * Holds widget metadata (a widget id, a card id and a shadow flag), turns it into the client
 * control map in createControl, and copies the two ids onto a new Widget runtime control through
 * setRuntimeSimpleProperties.
 */
package kd.bos.metadata.form.widget;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.ClientControlTypes;
import kd.bos.form.widget.Widget;
import kd.bos.metadata.form.ControlAp;
import kd.sdk.annotation.SdkPublic;

/**
 * WidgetAp
 *
 */
@SdkPublic
public class WidgetAp extends ControlAp<Widget> {

	private String widgetId;
	private String cardId;
	private boolean shadow = true;

	@Override
	public Map<String, Object> createControl() {

		Map<String, Object> ctl = super.createControl();
		ctl.put("type", ClientControlTypes.Widget);
		// Both ids are sent only when the widget id is not blank, so a card id set without a
		// widget id never reaches the map.
		if (StringUtils.isNotBlank(this.widgetId)) {
			ctl.put("formid", this.widgetId);
			ctl.put("cardid", this.cardId);
		}
		// Shadow is sent in every case and starts as true.
		ctl.put("shadow", this.isShadow());

		return ctl;
	}

	protected Widget createRuntimeControl() {
		return new Widget();
	}

	protected void setRuntimeSimpleProperties(Widget ctl) {
		// Only the two ids are copied to the runtime control here; the shadow flag reaches the
		// client only through the map from createControl.
		super.setRuntimeSimpleProperties(ctl);
		ctl.setWidgetId(this.widgetId);
		ctl.setCardId(this.cardId);
	}

	@SimplePropertyAttribute
	public String getWidgetId() {
		return widgetId;
	}

	/**
	 * 设置Widget Id
	 * 
	 * @param widgetId
	 */
	public void setWidgetId(String widgetId) {
		this.widgetId = widgetId;
	}

	@SimplePropertyAttribute
	public String getCardId() {
		return cardId;
	}

	/**
	 * 设置卡片Id
	 * 
	 * @param cardId
	 */
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	
	@SimplePropertyAttribute(name = "Shadow")
	@DefaultValueAttribute("true")
	public boolean isShadow() {
		return shadow;
	}
	
	/**
	 * 是否显示阴影
	 * @param shadow 是否显示阴影
	 */
	public void setShadow(boolean shadow) {
		this.shadow = shadow;
	}
}
