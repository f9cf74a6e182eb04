/*
 * Describes a code editor control for the client and creates its runtime CodeEdit. createControl
 * sends each setting only when it differs from a default: the file type unless it is "javascript",
 * the theme unless it is "eclipse", and each boolean flag only when true. Only sendSelection and
 * contentEncode are copied to the runtime control.
 */
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.control.CodeEdit;
import kd.bos.metadata.form.ControlAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class CodeEditAp extends ControlAp<kd.bos.form.control.CodeEdit> {

	/**
	 * Defaults to javascript, matching the DefaultValueAttribute on its getter; that value is
	 * never sent, so the client must assume it.
	 */
	private String fileType = "javascript";

	private boolean showLineNumber;

	/**
	 * Starts as null; since null is not equal to "eclipse", an unset theme is still sent under the
	 * theme key with a null value.
	 */
	private String codeEditTheme;
    private boolean showCopyButton;
	private boolean contentEncode;
    private boolean sendSelection;
     private boolean lineWrapping;

	/**
	 * Short client key for the line-number flag.
	 */
	private static final String SHOW_LINE_NUMBER = "sln";

	private static final String THEME = "theme";

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "codeedit");
		if (!"javascript".equals(this.getFileType())) {
			ctl.put("fileType", this.getFileType());
		}
		if (this.isShowLineNumber()) {
			ctl.put(SHOW_LINE_NUMBER, this.isShowLineNumber());
		}
		// Only the exact string "eclipse" is omitted; any other value, including null, is sent.
		if (!"eclipse".equals(this.getCodeEditTheme())) {
			ctl.put(THEME, this.getCodeEditTheme());
		}
		if (this.isContentEncode()) {
			ctl.put("contentencode", this.isContentEncode());
		}
        if (this.isSendSelection()) {
			ctl.put("sendSelection", this.isSendSelection());
		}

		if(this.isShowCopyButton()){
			ctl.put("scb",this.isShowCopyButton());
		}

		if(this.isLineWrapping()){
			ctl.put("lineWrapping",this.isLineWrapping());
		}
		return ctl;
	}

	@Override
	protected CodeEdit createRuntimeControl() {
		CodeEdit codeEdit = new CodeEdit();
		return codeEdit;
	}

	@Override
	protected void setRuntimeSimpleProperties(CodeEdit ctl) {
		super.setRuntimeSimpleProperties(ctl);
		// Of the editor flags, only these two are passed to the runtime control; the rest appear
		// only in the client description.
		ctl.setSendSelection(isSendSelection());
		ctl.setContentEncode(isContentEncode());
	}

	@SimplePropertyAttribute(name = "ShowLineNumber")
	public boolean isShowLineNumber() {
		return this.showLineNumber;
	}

	public void setShowLineNumber(boolean showLineNumber) {
		this.showLineNumber = showLineNumber;
	}

	@SimplePropertyAttribute
	public String getCodeEditTheme() {
		return this.codeEditTheme;
	}

	public void setCodeEditTheme(String codeEditTheme) {
		this.codeEditTheme = codeEditTheme;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("javascript")
	public String getFileType() {
		return this.fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	@SimplePropertyAttribute(name = "ContentEncode")
	public boolean isContentEncode() {
		return this.contentEncode;
	}

	public void setContentEncode(boolean contentEncode) {
		this.contentEncode = contentEncode;
	}

	@SimplePropertyAttribute(name = "ShowCopyButton")
	public boolean isShowCopyButton() {
		return showCopyButton;
	}

	public void setShowCopyButton(boolean showCopyButton) {
		this.showCopyButton = showCopyButton;
	}

	@SimplePropertyAttribute(name = "SendSelection")
	public boolean isSendSelection() {
		return this.sendSelection;
	}

	public void setSendSelection(boolean sendSelection) {
		this.sendSelection = sendSelection;
	}

	@SimplePropertyAttribute(name = "LineWrapping")
	public boolean isLineWrapping() {
		return this.lineWrapping;
	}

	public void setLineWrapping(boolean lineWrapping) {
		this.lineWrapping = lineWrapping;
	}

}
