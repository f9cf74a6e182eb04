// Replaces the platform entity module's property of the user who last changed a row.
package kd.bos.entity.property;

public class ModifierProp extends UserProp {
}
