// Replaces the platform entity module's field of a query entity whose value a plug-in fills.
package kd.bos.entity.mulentities;

public class QueryPlugInField extends QuerySelectField {
}
