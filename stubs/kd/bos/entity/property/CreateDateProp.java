// Replaces the platform entity module's property of the time a row was created.
package kd.bos.entity.property;

public class CreateDateProp extends DateTimeProp {
}
