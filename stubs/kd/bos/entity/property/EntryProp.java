// Replaces the platform entity module's property holding the rows of an entry, with the entry's row settings.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EntryProp extends DynamicCollectionProperty {
	private int defaultRows;
	private boolean entryMustInput;
	private String mustInputCondition;
	private String fkFieldName;
	private String keyFieldId;

	public EntryProp() {
	}

	/**
	 * @param name key of the entry
	 * @param itemType type of the entry's rows
	 */
	public EntryProp(String name, DynamicObjectType itemType) {
		super(name, itemType);
	}

	/** Rows a new bill starts with. */
	public int getDefaultRows() {
		return defaultRows;
	}

	public void setDefaultRows(int defaultRows) {
		this.defaultRows = defaultRows;
	}

	/** Whether the entry needs at least one row. */
	public boolean isEntryMustInput() {
		return entryMustInput;
	}

	public void setEntryMustInput(boolean entryMustInput) {
		this.entryMustInput = entryMustInput;
	}

	/** Condition (as JSON) under which the entry needs rows. */
	public String getMustInputCondition() {
		return mustInputCondition;
	}

	public void setMustInputCondition(String mustInputCondition) {
		this.mustInputCondition = mustInputCondition;
	}

	/** Column of the entry table that holds the parent's key. */
	public String getFkFieldName() {
		return fkFieldName;
	}

	public void setFkFieldName(String fkFieldName) {
		this.fkFieldName = fkFieldName;
	}

	/** Key of the field that must be filled for a row to count. */
	public String getKeyFieldId() {
		return keyFieldId;
	}

	public void setKeyFieldId(String keyFieldId) {
		this.keyFieldId = keyFieldId;
	}
}
