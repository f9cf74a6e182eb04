// Replaces the platform entity module's whole number property.
package kd.bos.entity.property;

public class IntegerProp extends DecimalProp {
	public IntegerProp() {
		setPropertyType(Integer.class);
		setDbType(java.sql.Types.INTEGER);
	}
}
