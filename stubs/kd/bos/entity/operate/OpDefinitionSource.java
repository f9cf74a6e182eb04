// Replaces the platform entity module's origin of an operation or validation definition.
package kd.bos.entity.operate;

public enum OpDefinitionSource {
	/** Shipped in the platform's XML resources. */
	XML,
	/** Added to the data model as an extension, in the database. */
	DM_EXT
}
