// Replaces the platform's runtime widget.
package kd.bos.form.widget;

import kd.bos.form.control.Control;

/**
 * Setters only store both ids.
 */
public class Widget extends Control {
	private String widgetId;
	private String cardId;

	public void setWidgetId(String widgetId) {
		this.widgetId = widgetId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
}
