// Replaces the platform entity module's long whole number property.
package kd.bos.entity.property;

public class BigIntProp extends DecimalProp {
	public BigIntProp() {
		setPropertyType(Long.class);
		setDbType(java.sql.Types.BIGINT);
	}
}
