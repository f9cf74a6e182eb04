/*
 * Describes an HTML content control. Unlike most sibling controls, createControl always writes the
 * content, direction and wrap flag, even when they hold defaults. The runtime Html is created
 * without any of these settings.
 */
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.control.Html;
import kd.bos.metadata.form.ControlAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class HtmlAp extends ControlAp<Html> {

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

	/**
	 * Package-private and starts as an empty string, so hc is "" rather than null until set.
	 */
	String htmlContent = "";
	private String direction = "row";
	private boolean wrap = true;

	@Override
	public Map<String, Object> createControl() {

		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "html");
		ctl.put("hc", htmlContent);
		// dr and wr are sent even at their defaults "row" and true.
		ctl.put("dr", direction);
		ctl.put("wr", wrap);
		return ctl;
	}

	@Override
	public Html createRuntimeControl() {
		Html html = new Html();
		return html;
	}

	@SimplePropertyAttribute(name = "HtmlContent")
	public String getHtmlContent() {
		return this.htmlContent;
	}

	public void setHtmlContent(String content) {
		this.htmlContent = content;
	}

}
