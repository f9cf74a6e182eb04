// Replaces the platform entity module's row of a query entity's where condition.
package kd.bos.entity.mulentities;

public class QSConditionRow {
}
