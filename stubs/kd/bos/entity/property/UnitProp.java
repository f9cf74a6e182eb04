// Replaces the platform entity module's property referring to a unit of measure.
package kd.bos.entity.property;

public class UnitProp extends BasedataProp {
	private boolean followUnitToChange;
	private String materielField;

	/** Whether quantities are converted when the unit changes. */
	public boolean isFollowUnitToChange() {
		return followUnitToChange;
	}

	public void setFollowUnitToChange(boolean followUnitToChange) {
		this.followUnitToChange = followUnitToChange;
	}

	/** Key of the material field whose units are offered. */
	public String getMaterielField() {
		return materielField;
	}

	public void setMaterielField(String materielField) {
		this.materielField = materielField;
	}
}
