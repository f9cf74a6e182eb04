// Replaces the platform entity module's kinds of base data reference.
package kd.bos.entity.property;

public enum BasedataTypeEnum {
	/** One referenced row. */
	BaseData,
	/** Several referenced rows. */
	MulBaseData
}
