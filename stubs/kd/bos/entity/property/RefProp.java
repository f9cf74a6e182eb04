// Replaces the platform entity module's reference to one property of a referenced base data, loaded with the field.
package kd.bos.entity.property;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class RefProp {
	private String name;

	public RefProp() {
	}

	public RefProp(String name) {
		this.name = name;
	}

	/** Name of the property on the referenced entity, such as "sign" or "name". */
	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
