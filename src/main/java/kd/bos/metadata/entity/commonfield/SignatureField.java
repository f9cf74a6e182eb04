/*
 * A signature field that implements IPictureField. It is stored as a SignatureProp with a fixed
 * length of 255 and uses SignatureEdit on the server. The mandatory-hand-signing flag flows from
 * this metadata both to the property, through setDynamicProperty, and to the client editor,
 * through createEditor. The field adds nothing to the entity tree.
 */
package kd.bos.metadata.entity.commonfield;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.property.SignatureProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.SignatureEdit;
import kd.bos.mservice.svc.picture.IPictureField;
import kd.sdk.annotation.SdkPublic;

/**
 * 签名字段
 */
@SdkPublic
public class SignatureField extends Field<SignatureProp> implements IPictureField {

    private boolean mandatoryHandSigning;

    @SimplePropertyAttribute(name = "MandatoryHandSigning")
    @DefaultValueAttribute("false")
    public boolean isMandatoryHandSigning() {
        return mandatoryHandSigning;
    }

    public void setMandatoryHandSigning(boolean mandatoryHandSigning) {
        this.mandatoryHandSigning = mandatoryHandSigning;
    }

    @Override
    public SignatureProp createDynamicProperty() {
        return new SignatureProp();
    }

    @Override
    protected void setDynamicProperty(SignatureProp prop) {
        super.setDynamicProperty(prop);
        // Runs after super, so the common attributes are set before the hand-signing flag is
        // copied onto the property.
        prop.setMandatoryHandSigning(this.isMandatoryHandSigning());
    }

    @Override
    public int getFieldLen() {
        // The length is fixed and does not depend on any configured value.
        return 255;
    }

    @Override
    protected FieldEdit createServerEditor() {
        return new SignatureEdit();
    }

    @Override
    public Map<String, Object> createEditor() {
        Map<String, Object> editor = super.createEditor();
        editor.put("type", "signature");

        if (this.isMandatoryHandSigning()) {
            // "mhs" is sent only when the flag is true; when the key is missing, hand signing is
            // optional.
            editor.put("mhs", true);
        }
        return editor;
    }

    @Override
    public List<Map<String, Object>> createEntityTreeNodes(boolean isAllNode) {
        // The returned list is immutable and empty, so signatures never appear in the entity tree.
        return Collections.emptyList();
    }
}
