// Replaces the platform entity module's choice of what a multi-select base data editor shows for its selected values.
package kd.bos.entity;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class SelectedDisplayField {
	private String displayProp;

	/** Properties of the base data shown for each selected value, comma separated, such as "number,name". */
	@SimplePropertyAttribute
	public String getDisplayProp() {
		return displayProp;
	}

	public void setDisplayProp(String displayProp) {
		this.displayProp = displayProp;
	}
}
