// Replaces the platform entity module's property of the time a row was last changed.
package kd.bos.entity.property;

public class ModifyDateProp extends DateTimeProp {
}
