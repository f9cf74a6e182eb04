// Replaces the platform's runtime edit of a basedata property.
package kd.bos.form.field;

public class BasedataPropEdit extends FieldEdit {
	private String refBasedataProp;
	private String refDisplayProp;

	/**
	 * The edit of the referenced field, when the property shows one.
	 */
	private FieldEdit propEdit;

	public void setPropEdit(FieldEdit propEdit) {
		this.propEdit = propEdit;
	}

	public String getRefBasedataProp() {
		return refBasedataProp;
	}

	public void setRefBasedataProp(String refBasedataProp) {
		this.refBasedataProp = refBasedataProp;
	}

	public String getRefDisplayProp() {
		return refDisplayProp;
	}

	public void setRefDisplayProp(String refDisplayProp) {
		this.refDisplayProp = refDisplayProp;
	}
}
