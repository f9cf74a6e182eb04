// Replaces the platform entity module's property referring to a row of an entity that another property chooses.
package kd.bos.entity.property;

public class ItemClassProp extends BasedataProp {
	private String typePropName;

	/** Key (lower case) of the property that holds the number of the referenced entity. */
	public String getTypePropName() {
		return typePropName;
	}

	public void setTypePropName(String typePropName) {
		this.typePropName = typePropName;
	}
}
