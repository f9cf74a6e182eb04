// Replaces the platform entity module's organization view scheme an org field picks its organizations from.
package kd.bos.entity.property.org;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class OrgViewSchemeProp {
	private String number;

	/** Number of the organization view, blank for the default view. */
	@SimplePropertyAttribute
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
