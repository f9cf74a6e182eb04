/*
 * Rule that configures MustInputValidator through three skip flags. createValidate sets the class
 * and copies each flag into the map under the same capitalized name its property annotation
 * declares.
 */
package kd.bos.metadata.entity.validation;

import java.io.Serializable;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class MustInputValidation extends Validation implements Serializable {

    private static final long serialVersionUID = 7830813775118133805L;
    private boolean skipMustInput;
    private boolean skipTextLength;
    private boolean skipDataScape;

    /**
     * The annotation name gives the property the serialized name SkipMustInput, matching the map
     * key written in createValidate.
     */
    @SimplePropertyAttribute(name = "SkipMustInput")
    public boolean isSkipMustInput() {
        return skipMustInput;
    }

    public void setSkipMustInput(boolean skipMustInput) {
        this.skipMustInput = skipMustInput;
    }

    @SimplePropertyAttribute(name = "SkipTextLength")
    public boolean isSkipTextLength() {
        return skipTextLength;
    }

    public void setSkipDataScape(boolean skipDataScape) {
        this.skipDataScape = skipDataScape;
    }

    @SimplePropertyAttribute(name = "SkipDataScape")
    public boolean isSkipDataScape() {
        return skipDataScape;
    }

    public void setSkipTextLength(boolean skipTextLength) {
        this.skipTextLength = skipTextLength;
    }

    @Override
    public Map<String, Object> createValidate() {
        Map<String, Object> validator = super.createValidate();
        validator.put("class", "kd.bos.service.operation.validate.MustInputValidator");
        // The flags are put after the base map is built, so they replace any entries of the same
        // name it already holds.
        validator.put("SkipMustInput", isSkipMustInput());
        validator.put("SkipTextLength", isSkipTextLength());
        validator.put("SkipDataScape", isSkipDataScape());
        return validator;
    }
}
