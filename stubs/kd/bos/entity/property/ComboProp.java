// Replaces the platform entity module's combo property: one value out of a list of items.
package kd.bos.entity.property;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.ValueMapItem;

public class ComboProp extends FieldProp {
	private List<ValueMapItem> comboItems = new ArrayList<>();
	private boolean editable;
	private boolean comboValueCheck;
	private String optionDisplayMode;

	public ComboProp() {
		setPropertyType(String.class);
		setDbType(java.sql.Types.VARCHAR);
	}

	public List<ValueMapItem> getComboItems() {
		return comboItems;
	}

	public void setComboItems(List<ValueMapItem> comboItems) {
		this.comboItems = comboItems;
	}

	/** Whether a value outside the items may be typed in. */
	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** Whether a value is checked against the items when saved. */
	public boolean isComboValueCheck() {
		return comboValueCheck;
	}

	public void setComboValueCheck(boolean comboValueCheck) {
		this.comboValueCheck = comboValueCheck;
	}

	/** "combo" for a drop-down list, "flat" for options side by side. */
	public String getOptionDisplayMode() {
		return optionDisplayMode;
	}

	public void setOptionDisplayMode(String optionDisplayMode) {
		this.optionDisplayMode = optionDisplayMode;
	}
}
