// Replaces the platform entity module's property referring to a unit of measure.
package kd.bos.entity.property;

public class UnitProp extends BasedataProp {
	private boolean followUnitToChange;

	/** Whether quantities are converted when the unit changes. */
	public boolean isFollowUnitToChange() {
		return followUnitToChange;
	}

	public void setFollowUnitToChange(boolean followUnitToChange) {
		this.followUnitToChange = followUnitToChange;
	}
}
