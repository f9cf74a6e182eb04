// Replaces the platform entity module's multi-select combo property.
package kd.bos.entity.property;

public class MulComboProp extends ComboProp {
}
