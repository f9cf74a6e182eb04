// Replaces the platform entity module's relation of an org field to another organization field.
package kd.bos.entity.property.org;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;

public class OrgRelationItem {
	private OrgRelationItemOrg org;

	@ComplexPropertyAttribute(name = "Org")
	public OrgRelationItemOrg getOrg() {
		return org;
	}

	public void setOrg(OrgRelationItemOrg org) {
		this.org = org;
	}
}
