// Replaces the platform entity module's property referring to another bill.
package kd.bos.entity.property;

public class RefBillProp extends BasedataProp {
}
