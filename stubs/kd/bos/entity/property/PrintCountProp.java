// Replaces the platform entity module's property counting how often a bill was printed.
package kd.bos.entity.property;

public class PrintCountProp extends IntegerProp {
	private String recordModel;

	/** How prints are counted (per print or per printed copy). */
	public String getRecordModel() {
		return recordModel;
	}

	public void setRecordModel(String recordModel) {
		this.recordModel = recordModel;
	}
}
