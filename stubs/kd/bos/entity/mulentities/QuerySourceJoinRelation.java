// Replaces the platform entity module's join between two entities of a query entity.
package kd.bos.entity.mulentities;

public class QuerySourceJoinRelation {
}
