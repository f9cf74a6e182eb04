// Replaces the platform entity module's quantity property, with the unit field it is measured in.
package kd.bos.entity.property;

public class QtyProp extends DecimalProp {
	private String relatedUnit;

	/** Key of the unit field. */
	public String getRelatedUnit() {
		return relatedUnit;
	}

	public void setRelatedUnit(String relatedUnit) {
		this.relatedUnit = relatedUnit;
	}
}
