// Replaces the platform entity module's kinds of default value a field can have.
package kd.bos.entity.property;

public enum FieldDefValueType {
	/** A fixed value. */
	Const,
	/** A value a function gives when the row is created, such as the current user. */
	Variable
}
