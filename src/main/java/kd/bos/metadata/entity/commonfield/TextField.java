/*
 * Describes a text field's design-time settings and turns them into three runtime forms: a
 * TextProp data property, a client editor map and a server-side TextEdit. createDynamicProperty
 * builds the TextProp with the password and eye flags, and setDynamicProperty copies encryption,
 * length limits and the default value onto it after the base settings. createEditor starts from
 * the base editor map and adds most keys only when a setting is present, so unset options never
 * reach the client. The maxLength default of 50 and the fallback in getFieldLen keep the column
 * length positive.
 */
package kd.bos.metadata.entity.commonfield;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.TextProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.TextEdit;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class TextField extends Field<TextProp> implements IPrivacyField {

	private int minLength;
	private int maxLength = 50;
	private boolean password;
	/** 空值提示 */
	private LocaleString emptyText;
	/** 禁填空文本提示 */
	private LocaleString lockedEmptyTip;
	private boolean showTooltip;
	private int editStyle;
	private String defValue;
	private String textBtnIcon;
	private boolean sensitiveInfo;
	private int privacyType;
	private boolean showEye;
	private boolean yzjVoiceInput;

	/** 文本格式 */
	private String textFormat = "";

	public TextField() {
		super();
		// Replaces the inherited defValueType and mustInputType with 1 for every new text field,
		// before any setter runs.
		defValueType = 1;
		mustInputType = 1;
	}

	@SimplePropertyAttribute
	public String getTextBtnIcon() {
		return textBtnIcon;
	}

	public void setTextBtnIcon(String textBtnIcon) {
		this.textBtnIcon = textBtnIcon;
	}

	@SimplePropertyAttribute
	public int getMinLength() {
		return minLength;
	}

	@Override
	public Map<String, Object> createEntityTreeNode() {
		// 补充encrypt属性
		Map<String, Object> col = super.createEntityTreeNode();
		col.put("Encrypt", this.isEncrypt());
		return col;
	}

	public void setMinLength(int value) {
		minLength = value;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("50")
	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int value) {
		maxLength = value;
	}

	@SimplePropertyAttribute
	public int getEditStyle() {
		return editStyle;
	}

	/**
	 * 设置文本框样式
	 * 
	 * @param editStyle 1、2时显示编辑按钮，2时按钮文本框可编辑
	 */
	public void setEditStyle(int editStyle) {
		this.editStyle = editStyle;
	}

	public int getFieldDBType() {
		return -9;
	}

	@SimplePropertyAttribute(name = "Password")
	public boolean isPassword() {
		return password;
	}

	public void setPassword(boolean value) {
		password = value;
	}

	@SimplePropertyAttribute(name = "SensitiveInfo")
	public boolean isSensitiveInfo() {
		return sensitiveInfo;
	}

	public void setSensitiveInfo(boolean sensitiveInfo) {
		this.sensitiveInfo = sensitiveInfo;
	}

	@SimplePropertyAttribute
	public LocaleString getEmptyText() {
		return emptyText;
	}

	public void setEmptyText(LocaleString value) {
		this.emptyText = value;
	}

	@SimplePropertyAttribute
	public LocaleString getLockedEmptyTip() {
		return this.lockedEmptyTip;
	}

	public void setLockedEmptyTip(LocaleString lockedEmptyTip) {
		this.lockedEmptyTip = lockedEmptyTip;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("")
	public String getTextFormat() {
		return textFormat;
	}

	public void setTextFormat(final String textFormat) {
		this.textFormat = textFormat;
	}

	@SimplePropertyAttribute(name = "ShowEye")
	@DefaultValueAttribute("false")
	public boolean isShowEye() {
		return showEye;
	}

	public void setShowEye(final boolean showEye) {
		this.showEye = showEye;
	}

	@SimplePropertyAttribute(name = "ShowTooltip")
	public boolean isShowTooltip() {
		return showTooltip;
	}

	@Override
	public String getCompareGroupID() {
		// Comparison groups offered for this field, as a comma-separated list of group ids.
		return "0,1,2,3";
	}

	/**
	 * 设置是否显示提示
	 */
	public void setShowTooltip(boolean value) {
		showTooltip = value;
	}

	@Override
	public TextProp createDynamicProperty() {
		// Only the password and eye flags are set here; encryption, lengths and the default value
		// are copied in setDynamicProperty.
		TextProp textProp = new TextProp();
		textProp.setPassword(isPassword());
		textProp.setShowEye(isShowEye());
		return textProp;
	}

	protected void setDynamicProperty(TextProp prop) {
		// Base settings are applied first, so the text-specific values written after them win on
		// the same property.
		super.setDynamicProperty(prop);
		prop.setEncrypt(this.isEncrypt());
		prop.setMaxLenth(this.getMaxLength());
		prop.setMinLenth(this.getMinLength());
		prop.setDefValue(getDefValue());
	}

	public java.util.Map<String, Object> createEditor() {
		java.util.Map<String, Object> editor = super.createEditor();
		// A password field gets the passwordbox client type; every other text field gets plain
		// text.
		if (isPassword()) {
			editor.put("type", "passwordbox");
		} else {
			editor.put("type", "text");
		}

		// Tips are added only when non-blank, so a blank LocaleString leaves the key out of the
		// map.
		if (StringUtils.isNotBlank(getEmptyText())) {
			editor.put("emptytip", getEmptyText());
		}
		if (StringUtils.isNotBlank(this.getLockedEmptyTip())) {
			editor.put("lockedemptytip", this.getLockedEmptyTip());
		}

		// Only true is ever written; false is expressed by the key being absent.
		if (this.isShowTooltip()) {
			editor.put("isshowtooltip", this.isShowTooltip());
		}

		editor.put("maxlength", this.getMaxLength());
		// Both lengths are always written, even when 0; minlength reads the field directly rather
		// than through its getter.
		editor.put("minlength", this.minLength);

		// Style 1 shows the edit button with a read-only box (eb false), style 2 shows it with an
		// editable box (eb true), and any other value adds neither key.
		switch (this.getEditStyle()) {
		case 1:
			editor.put("eb", false);
			editor.put("showEditButton", true);
			break;
		case 2:
			editor.put("eb", true);
			editor.put("showEditButton", true);
			break;
		}

		if (StringUtils.isNotBlank(this.getTextBtnIcon())) {
			editor.put("fontClass", this.getTextBtnIcon());
		}

		if (this.isYzjVoiceInput()) {
			editor.put("yzjvi", this.isYzjVoiceInput());
		}

		if (StringUtils.isNotBlank(getTextFormat())) {
			editor.put("tfmt", getTextFormat());
		}

		// The eye toggle is sent only for password fields with ShowEye set, so ShowEye alone on a
		// plain text field has no effect on the client.
		if (isPassword() && isShowEye()) {
			editor.put("showEye", isShowEye());
		}
		return editor;
	}

	protected FieldEdit createServerEditor() {
		TextEdit edit = new TextEdit();
		// The server editor receives only the sensitive-info flag; lengths, password and the other
		// settings are not copied here.
		edit.setSensitiveInfo(this.isSensitiveInfo());
		return edit;
	}

	/**
	 * @return the defValue
	 */
	@SimplePropertyAttribute
	public String getDefValue() {
		return defValue;
	}

	/**
	 * @param defValue the defValue to set
	 */
	public void setDefValue(String defValue) {
		this.defValue = defValue;
	}

	@Override
	public String getFilterControlType() {
		return "text";
	}

	@Override
	public String getRptColFieldType() {
		return "text";
	}

	@Override
	public int getFieldLen() {
		// Example: maxLength 0 or -5 gives 50, and maxLength 200 gives 200.
		int len = getMaxLength();
		if (len <= 0) {
			len = 50;
		}
		return len;
	}

	@SimplePropertyAttribute(name = "YzjVoiceInput")
	public boolean isYzjVoiceInput() {
		return this.yzjVoiceInput;
	}

	public void setYzjVoiceInput(boolean yzjVoiceInput) {
		this.yzjVoiceInput = yzjVoiceInput;
	}

	@Override
	@SimplePropertyAttribute
	public int getPrivacyType() {
		return privacyType;
	}

	public void setPrivacyType(int privacyType) {
		this.privacyType = privacyType;
	}

	public DynamicProperty registerProperty(DynamicObjectType dt) {
		DynamicProperty prop = super.registerProperty(dt);
		return prop;
	}
}
