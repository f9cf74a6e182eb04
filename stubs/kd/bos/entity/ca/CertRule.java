// Replaces the platform entity module's signature rule of a bill: the field that holds the signature.
package kd.bos.entity.ca;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class CertRule {
	private String signfield;

	@SimplePropertyAttribute
	public String getSignfield() {
		return signfield;
	}

	public void setSignfield(String signfield) {
		this.signfield = signfield;
	}
}
