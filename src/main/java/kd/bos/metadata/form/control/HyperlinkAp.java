/*
 * Describes a hyperlink for the client. It takes the parent's map, sets the hyperlink type and
 * uses the control name as its text. The URL and the underline flag are added only when set, and
 * the runtime side is a bare Hyperlink.
 */
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.ClientControlTypes;
import kd.bos.form.control.Hyperlink;
import kd.bos.metadata.form.ControlAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class HyperlinkAp extends ControlAp<Hyperlink> {

	private String linkUrl;
	private boolean showUnderline;

	@Override
	public Map<String, Object> createControl() {

		Map<String, Object> ctl = super.createControl();
		ctl.put("type", ClientControlTypes.Hyperlink);
		// Sent every time, even when the name is null.
		ctl.put("text", getName());
		if (StringUtils.isNotBlank(linkUrl)) {
			ctl.put("lu", linkUrl);
		}
		// Only true is sent, and an absent sul stands for false.
		if (showUnderline) {
			ctl.put("sul", showUnderline);
		}

		return ctl;
	}

	@Override
	protected Hyperlink createRuntimeControl() {
		return new Hyperlink();
	}

	@SimplePropertyAttribute(name = "LinkUrl")
	public String getLinkUrl() {
		return this.linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	@SimplePropertyAttribute(name = "ShowUnderline")
	public boolean isShowUnderline() {
		return this.showUnderline;
	}

	public void setShowUnderline(boolean showUnderline) {
		this.showUnderline = showUnderline;
	}
}
