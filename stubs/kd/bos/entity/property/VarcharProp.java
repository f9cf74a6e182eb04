// Replaces the platform entity module's text property of a key column (not national characters).
package kd.bos.entity.property;

public class VarcharProp extends TextProp {
	public VarcharProp() {
		setDbType(java.sql.Types.VARCHAR);
	}
}
