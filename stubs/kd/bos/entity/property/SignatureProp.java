// Replaces the platform entity module's property of a handwritten signature picture.
package kd.bos.entity.property;

public class SignatureProp extends FieldProp {
	private boolean mandatoryHandSigning;

	public SignatureProp() {
		setPropertyType(String.class);
		setDbType(java.sql.Types.VARCHAR);
	}

	/** Whether the signature must be written by hand rather than taken from a stored one. */
	public boolean isMandatoryHandSigning() {
		return mandatoryHandSigning;
	}

	public void setMandatoryHandSigning(boolean mandatoryHandSigning) {
		this.mandatoryHandSigning = mandatoryHandSigning;
	}
}
