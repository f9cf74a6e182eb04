/*
 * A text field shown as a multi-line "textarea". It keeps its own maximum length, which defaults
 * to 255 and overrides the inherited one. It creates a TextAreaProp that is edited on the server
 * through TextAreaEdit.
 */
package kd.bos.metadata.entity.commonfield;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.property.TextAreaProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.TextAreaEdit;
import kd.sdk.annotation.SdkPublic;

/**
 * 多行文本字段
 */
@SdkPublic
public class TextAreaField extends TextField {

    private int maxLength = 255;

    @Override
    @SimplePropertyAttribute
    @DefaultValueAttribute("255")
    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public void setMaxLength(int value) {
        maxLength = value;
    }

    @Override
    public Map<String, Object> createEditor() {
        Map<String, Object> editor = super.createEditor();
        editor.put("type", "textarea");
        return editor;
    }

    @Override
    public TextAreaProp createDynamicProperty() {
        TextAreaProp textAreaProp = new TextAreaProp();
        // The encryption flag is read when the property is created, so later changes to it do not
        // reach this property object.
        textAreaProp.setEncrypt(isEncrypt());
        return textAreaProp;
    }

    @Override
    protected FieldEdit createServerEditor() {
        return new TextAreaEdit();
    }
}
