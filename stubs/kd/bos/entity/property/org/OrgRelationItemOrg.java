// Replaces the platform entity module's organization named in an org relation of an org field.
package kd.bos.entity.property.org;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class OrgRelationItemOrg {
	private String id;
	private String number;

	@SimplePropertyAttribute
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** Key of the org field on the other side of the relation. */
	@SimplePropertyAttribute
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
