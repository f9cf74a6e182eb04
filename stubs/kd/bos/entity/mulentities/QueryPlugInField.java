// Replaces the platform entity module's field of a query entity whose value a plug-in fills.
package kd.bos.entity.mulentities;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class QueryPlugInField extends QuerySelectField {
	private String className;

	/** Plug-in class that computes the field. */
	@SimplePropertyAttribute
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
