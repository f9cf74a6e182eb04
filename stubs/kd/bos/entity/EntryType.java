// Replaces the platform entity module's runtime type of an entry (a list of rows under the head).
package kd.bos.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class EntryType extends EntityType {
	private boolean keyEntry;
	private boolean mustIuput;
	private String mustInputCondition;
	private boolean quickAdd;
	private String keyField;
	private final List<IDataEntityProperty> sortProperties = new ArrayList<>();

	/** Whether this is the bill's key entry. */
	public boolean isKeyEntry() {
		return keyEntry;
	}

	public void setKeyEntry(boolean keyEntry) {
		this.keyEntry = keyEntry;
	}

	/** Whether the entry needs at least one row. */
	public boolean isMustIuput() {
		return mustIuput;
	}

	public void setMustIuput(boolean mustIuput) {
		this.mustIuput = mustIuput;
	}

	/** Condition (as JSON) under which the entry needs rows. */
	public String getMustInputCondition() {
		return mustInputCondition;
	}

	public void setMustInputCondition(String mustInputCondition) {
		this.mustInputCondition = mustInputCondition;
	}

	public boolean isQuickAdd() {
		return quickAdd;
	}

	public void setQuickAdd(boolean quickAdd) {
		this.quickAdd = quickAdd;
	}

	/** Key of the field that must be filled for a row to count. */
	public String getKeyField() {
		return keyField;
	}

	public void setKeyField(String keyField) {
		this.keyField = keyField;
	}

	/** Properties the rows are sorted by (the row number). */
	public List<IDataEntityProperty> getSortProperties() {
		return sortProperties;
	}
}
