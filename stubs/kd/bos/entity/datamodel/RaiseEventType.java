// Replaces the platform entity module's data-model events that can make a form rule run, as bit flags.
package kd.bos.entity.datamodel;

public enum RaiseEventType {
	/** The data model has been loaded. */
	Initialized(1),
	/** A field value has changed. */
	FieldChanged(2),
	/** A row has been added. */
	ItemAdded(4);

	private final int value;

	RaiseEventType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
