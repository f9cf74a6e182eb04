// Replaces the platform entity module's runtime type of a bill kept in the log database.
package kd.bos.entity;

public class LogBillEntityType extends BillEntityType {
}
