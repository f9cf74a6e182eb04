/*
 * A combo field that keeps its own option display mode, which defaults to "flat" and is persisted
 * as "OptionDisplayMode"; it overrides the inherited getter and setter.
 */
package kd.bos.metadata.entity.commonfield;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * 单选组字段类型
 */
public class RadioOptGroupField extends ComboField {

    private String optionDisplayMode = "flat";

    @Override
    @SimplePropertyAttribute(name = "OptionDisplayMode")
    @DefaultValueAttribute("flat")
    public String getOptionDisplayMode() {
        return this.optionDisplayMode;
    }

    @Override
    public void setOptionDisplayMode(String optionDisplayMode) {
        this.optionDisplayMode = optionDisplayMode;
    }

}
