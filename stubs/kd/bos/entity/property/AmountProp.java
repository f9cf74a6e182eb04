// Replaces the platform entity module's money amount property.
package kd.bos.entity.property;

public class AmountProp extends DecimalProp {
}
