// Replaces the platform entity module's name property of a base data that keeps its name versions.
package kd.bos.entity.property;

public class NameProp extends BasedataProp {
}
