// Replaces the platform entity module's property referring to a row of assistant data of one type.
package kd.bos.entity.property;

public class AssistantProp extends BasedataProp {
	private String asstTypeId;
	private String asstParentId;
	private String asstCloudNumber;
	private String asstTypeNumber;

	/** Id of the assistant data type the rows come from. */
	public String getAsstTypeId() {
		return asstTypeId;
	}

	public void setAsstTypeId(String asstTypeId) {
		this.asstTypeId = asstTypeId;
	}

	public String getAsstParentId() {
		return asstParentId;
	}

	public void setAsstParentId(String asstParentId) {
		this.asstParentId = asstParentId;
	}

	/** Number of the cloud the type belongs to; with the type number it finds the type again. */
	public String getAsstCloudNumber() {
		return asstCloudNumber;
	}

	public void setAsstCloudNumber(String asstCloudNumber) {
		this.asstCloudNumber = asstCloudNumber;
	}

	public String getAsstTypeNumber() {
		return asstTypeNumber;
	}

	public void setAsstTypeNumber(String asstTypeNumber) {
		this.asstTypeNumber = asstTypeNumber;
	}
}
