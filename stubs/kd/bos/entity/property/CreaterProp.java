// Replaces the platform entity module's property of the user who created a row.
package kd.bos.entity.property;

public class CreaterProp extends UserProp {
}
