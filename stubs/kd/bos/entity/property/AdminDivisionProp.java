// Replaces the platform entity module's property of an administrative division.
package kd.bos.entity.property;

public class AdminDivisionProp extends FieldProp {
}
