// Replaces the platform entity module's long integer property (keys and references by id).
package kd.bos.entity.property;

public class LongProp extends FieldProp {
	public LongProp() {
		setPropertyType(Long.class);
		setDbType(java.sql.Types.BIGINT);
	}
}
