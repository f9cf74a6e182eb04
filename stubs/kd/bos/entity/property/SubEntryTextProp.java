// Replaces the platform entity module's text property that holds the rows of a sub-entry as JSON.
package kd.bos.entity.property;

public class SubEntryTextProp extends TextProp {
	public SubEntryTextProp() {
		setDbType(java.sql.Types.NCLOB);
	}
}
