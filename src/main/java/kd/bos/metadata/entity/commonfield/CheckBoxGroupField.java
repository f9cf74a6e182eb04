/*
 * A multi-select combo field whose options are laid out flat by default; it keeps its own
 * display-mode value starting at "flat".
 */
package kd.bos.metadata.entity.commonfield;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class CheckBoxGroupField extends MulComboField {

	/**
	 * The initializer matches the DefaultValueAttribute on the getter, so a new instance and the
	 * declared default agree.
	 */
	private String optionDisplayMode = "flat";

	@Override
	@SimplePropertyAttribute(name = "OptionDisplayMode")
	@DefaultValueAttribute("flat")
	public String getOptionDisplayMode() {
		return optionDisplayMode;
	}

	@Override
	public void setOptionDisplayMode(String value) {
		optionDisplayMode = value;
	}
}
