// Replaces the platform entity module's property referring to a bill type.
package kd.bos.entity.property;

public class BillTypeProp extends BasedataProp {
}
