// Replaces the platform entity module's entity joined into a query entity: its number, alias and display name.
package kd.bos.entity.list;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class JoinEntity {
	private String entityName;
	private String alias;
	private String displayName;

	/** Number of the joined entity. */
	@SimplePropertyAttribute
	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	/** Alias the query uses for the joined entity; property paths start with it. */
	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	@SimplePropertyAttribute
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
