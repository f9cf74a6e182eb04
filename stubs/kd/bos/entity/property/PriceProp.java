// Replaces the platform entity module's price property.
package kd.bos.entity.property;

public class PriceProp extends AmountProp {
}
