// Replaces the platform entity module's property referring to another bill.
package kd.bos.entity.property;

public class RefBillProp extends BasedataProp {
	private String billEntityId;
	private String numberProp;

	/** Number of the referenced bill entity. */
	public String getBillEntityId() {
		return billEntityId;
	}

	public void setBillEntityId(String billEntityId) {
		this.billEntityId = billEntityId;
	}

	/** Property of the referenced bill that holds its number. */
	public String getNumberProp() {
		return numberProp;
	}

	public void setNumberProp(String numberProp) {
		this.numberProp = numberProp;
	}
}
