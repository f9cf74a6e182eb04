// Replaces the platform entity module's sort field of a query entity.
package kd.bos.entity.mulentities;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class QuerySortField extends QuerySelectField {
	private boolean descending;

	@SimplePropertyAttribute
	public boolean isDescending() {
		return descending;
	}

	public void setDescending(boolean descending) {
		this.descending = descending;
	}
}
