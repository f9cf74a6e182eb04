// Replaces the platform entity module's sort field of a query entity.
package kd.bos.entity.mulentities;

public class QuerySortField extends QuerySelectField {
}
