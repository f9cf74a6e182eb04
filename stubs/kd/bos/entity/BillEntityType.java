// Replaces the platform entity module's runtime type of a bill: which fields are its number, status, type and key.
package kd.bos.entity;

public class BillEntityType extends MainEntityType {
	private String billNo;
	private String billStatus;
	private String forbidStatus;
	private String billType;
	private String billTypePara;
	private String billKeyField;
	private String billParameter;
	private String entityTypeId;
	private String signField;
	private String defaultPageSetting;

	/** Key of the bill number field; empty when the bill has none. */
	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	/** Key of the bill status field. */
	public String getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(String billStatus) {
		this.billStatus = billStatus;
	}

	/** Key of the field that marks the bill disabled. */
	public String getForbidStatus() {
		return forbidStatus;
	}

	public void setForbidStatus(String forbidStatus) {
		this.forbidStatus = forbidStatus;
	}

	/** Key of the bill type field. */
	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	/** Parameter of the bill type. */
	public String getBillTypePara() {
		return billTypePara;
	}

	public void setBillTypePara(String billTypePara) {
		this.billTypePara = billTypePara;
	}

	/** Key of the bill's keyword field. */
	public String getBillKeyField() {
		return billKeyField;
	}

	public void setBillKeyField(String billKeyField) {
		this.billKeyField = billKeyField;
	}

	/** Number of the form holding the bill's parameters. */
	public String getBillParameter() {
		return billParameter;
	}

	public void setBillParameter(String billParameter) {
		this.billParameter = billParameter;
	}

	/** Id of the base data type the bill belongs to. */
	public String getEntityTypeId() {
		return entityTypeId;
	}

	public void setEntityTypeId(String entityTypeId) {
		this.entityTypeId = entityTypeId;
	}

	/** Key of the field that holds the signature. */
	public String getSignField() {
		return signField;
	}

	public void setSignField(String signField) {
		this.signField = signField;
	}

	/** Default page settings. */
	public String getDefaultPageSetting() {
		return defaultPageSetting;
	}

	public void setDefaultPageSetting(String defaultPageSetting) {
		this.defaultPageSetting = defaultPageSetting;
	}
}
