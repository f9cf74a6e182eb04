/*
 * A telephone text field stored in a TextProp. setDynamicProperty copies the encryption, max
 * length, default value and password settings onto that property. createEditor sends the client
 * the type "telephone", the validation flag, a fixed maximum length and an optional empty-text
 * tip. For filters and report columns the field is treated as plain text.
 */
package kd.bos.metadata.entity.commonfield;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.TextProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.TelephoneEdit;
import kd.sdk.annotation.SdkPublic;

/**
 * 电话类型字段
 */
@SdkPublic
public class TelephoneField extends Field<TextProp> {

    /**
     * Defaults to 30; it reaches only the TextProp, because the client editor is always sent the
     * constant 30.
     */
    private int maxLength = 30;
    private String defValue;
    /**
     * Defaults to true and is sent to the client as "vlr".
     */
    private boolean validateRule = true;
    private LocaleString emptyText;
    private boolean password;

    @Override
    public String getFilterControlType() {
        return "text";
    }

    @Override
    public String getRptColFieldType() {
        return "text";
    }

    @Override
    public Map<String, Object> createEditor() {
        Map<String, Object> editor = super.createEditor();
        editor.put("type", "telephone");
        editor.put("vlr", this.isValidateRule());
        // The client maximum length is the constant 30, whatever getMaxLength returns.
        editor.put("maxlength", 30);
        // The empty-text tip is added only when the LocaleString is present and not blank.
        if (StringUtils.isNotBlank(this.getEmptyText())) {
            editor.put("emptytip", this.getEmptyText());
        }
        return editor;
    }

    @Override
    protected FieldEdit createServerEditor() {
        TelephoneEdit edit = new TelephoneEdit();
        return edit;
    }

    @Override
    protected void setDynamicProperty(TextProp prop) {
        super.setDynamicProperty(prop);
        // Runs after super, so the telephone-specific settings are applied after the common
        // attributes.
        prop.setEncrypt(this.isEncrypt());
        prop.setMaxLenth(this.getMaxLength());
        prop.setDefValue(getDefValue());
        prop.setPassword(isPassword());
    }

    @Override
    public TextProp createDynamicProperty() {
        return new TextProp();
    }

    @Override
    public Map<String, Object> createEntityTreeNode() {
        Map<String, Object> col = super.createEntityTreeNode();
        // Exposes the encryption flag on the tree node, in addition to the inherited attributes.
        col.put("Encrypt", this.isEncrypt());

        return col;
    }

    @Deprecated
    @SimplePropertyAttribute
    @DefaultValueAttribute("30")
    public int getMaxLength() {
        return maxLength;
    }

    @Deprecated()
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @SimplePropertyAttribute
    public String getDefValue() {
        return defValue;
    }

    public void setDefValue(String defValue) {
        this.defValue = defValue;
    }

    @SimplePropertyAttribute(name = "ValidateRule")
    @DefaultValueAttribute("true")
    public boolean isValidateRule() {
        return validateRule;
    }

    public void setValidateRule(boolean validateRule) {
        this.validateRule = validateRule;
    }

    /**
     * 获取灰属文本
     */
    @SimplePropertyAttribute
    public LocaleString getEmptyText() {
        return emptyText;
    }

    /**
     * 设置灰属文本
     */
    public void setEmptyText(LocaleString emptyText) {
        this.emptyText = emptyText;
    }

    /**
     * 是否为密码控件：true-是/false-否
     */
    @SimplePropertyAttribute(name = "Password")
    public boolean isPassword() {
        return password;
    }

    public void setPassword(boolean value) {
        this.password = value;
    }
}
