// Replaces the platform entity module's runtime type of a referenced entity, with only the properties other entities may read.
package kd.bos.entity;

public class RefEntityType extends MainEntityType {
}
