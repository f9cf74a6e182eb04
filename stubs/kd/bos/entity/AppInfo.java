// Replaces the platform entity module's summary of a business application: its number and the cloud it belongs to.
package kd.bos.entity;

public class AppInfo {
	private String number;
	private String cloudId;
	private String isv;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCloudId() {
		return cloudId;
	}

	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}

	/** The developer (ISV) who owns the application. */
	public String getIsv() {
		return isv;
	}

	public void setIsv(String isv) {
		this.isv = isv;
	}
}
