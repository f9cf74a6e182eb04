// Replaces the platform entity module's property referring to the master row of a base data.
package kd.bos.entity.property;

public class MasterBasedataProp extends BasedataProp {
}
