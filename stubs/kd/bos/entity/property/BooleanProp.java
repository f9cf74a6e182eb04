// Replaces the platform entity module's yes/no property.
package kd.bos.entity.property;

public class BooleanProp extends FieldProp {
	public BooleanProp() {
		setPropertyType(Boolean.class);
		setDbType(java.sql.Types.CHAR);
	}
}
