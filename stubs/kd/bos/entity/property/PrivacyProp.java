// Replaces the platform entity module's companion property that holds the masked value of a private field.
package kd.bos.entity.property;

public class PrivacyProp extends FieldProp {
	private String originalPropKey;

	public PrivacyProp() {
		setPropertyType(String.class);
		setDbType(java.sql.Types.NVARCHAR);
	}

	/** Key of the field whose value this property masks. */
	public String getOriginalPropKey() {
		return originalPropKey;
	}

	public void setOriginalPropKey(String originalPropKey) {
		this.originalPropKey = originalPropKey;
	}
}
