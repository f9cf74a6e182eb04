// Replaces the platform entity module's property referring to an organization, with its relations and view.
package kd.bos.entity.property;

import java.util.List;

import kd.bos.entity.property.org.OrgRelationItem;
import kd.bos.entity.property.org.OrgViewSchemeProp;

public class OrgProp extends BasedataProp {
	private List<OrgRelationItem> orgRelation;
	private OrgViewSchemeProp orgViewScheme;

	/** Relations to other organization fields (at most the last designed one). */
	public List<OrgRelationItem> getOrgRelation() {
		return orgRelation;
	}

	public void setOrgRelation(List<OrgRelationItem> orgRelation) {
		this.orgRelation = orgRelation;
	}

	public OrgViewSchemeProp getOrgViewScheme() {
		return orgViewScheme;
	}

	public void setOrgViewScheme(OrgViewSchemeProp orgViewScheme) {
		this.orgViewScheme = orgViewScheme;
	}
}
