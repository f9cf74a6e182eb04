// Replaces the platform entity module's property of a bill's main organization.
package kd.bos.entity.property;

public class MainOrgProp extends OrgProp {
}
