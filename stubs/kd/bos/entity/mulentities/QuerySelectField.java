// Replaces the platform entity module's field a query entity selects: its property path and display name.
package kd.bos.entity.mulentities;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class QuerySelectField {
	private String alias;
	private String displayName;

	/** Property path of the selected field, such as "b.org.name". */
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
