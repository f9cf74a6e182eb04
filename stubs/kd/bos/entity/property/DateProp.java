// Replaces the platform entity module's date property (no time of day).
package kd.bos.entity.property;

public class DateProp extends DateTimeProp {
}
