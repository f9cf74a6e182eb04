// Replaces the platform entity module's date and time property.
package kd.bos.entity.property;

import java.util.Date;

public class DateTimeProp extends FieldProp {
	public DateTimeProp() {
		setPropertyType(Date.class);
		setDbType(java.sql.Types.TIMESTAMP);
	}
}
