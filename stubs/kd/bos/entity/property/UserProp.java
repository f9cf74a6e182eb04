// Replaces the platform entity module's property referring to a user.
package kd.bos.entity.property;

public class UserProp extends BasedataProp {
}
