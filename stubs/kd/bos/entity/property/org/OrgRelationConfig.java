// Replaces the platform entity module's organization control setting of a bill: which org field plays which org function.
package kd.bos.entity.property.org;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class OrgRelationConfig {
	private String orgFieldId;
	private String orgFunc;

	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getOrgFieldId() {
		return orgFieldId;
	}

	public void setOrgFieldId(String orgFieldId) {
		this.orgFieldId = orgFieldId;
	}

	@SimplePropertyAttribute
	public String getOrgFunc() {
		return orgFunc;
	}

	public void setOrgFunc(String orgFunc) {
		this.orgFunc = orgFunc;
	}
}
