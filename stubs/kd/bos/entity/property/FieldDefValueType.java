// Replaces the platform entity module's kinds of worked-out default value a field can have.
package kd.bos.entity.property;

public enum FieldDefValueType {
	/** A value of the context, such as the current user or organization. */
	Variable,
	/** The result of a default-value function. */
	Function
}
