// Replaces the platform entity module's property of a long text, with how it is edited.
package kd.bos.entity.property;

public class LargeTextProp extends TextProp {
	private String editingMode;

	public LargeTextProp() {
		setDbType(java.sql.Types.NCLOB);
	}

	/** "summary" or "largeText". */
	public String getEditingMode() {
		return editingMode;
	}

	public void setEditingMode(String editingMode) {
		this.editingMode = editingMode;
	}
}
