// Replaces the platform entity module's quantity property in the base unit.
package kd.bos.entity.property;

public class BaseUnitqtyProp extends QtyProp {
}
