// Replaces the platform's runtime time range edit.
package kd.bos.form.field;

/**
 * Both setters only store their keys.
 */
public class TimeRangeEdit extends FieldEdit {
	private String startDateFieldKey;
	private String endDateFieldKey;

	public void setStartDateFieldKey(String startDateFieldKey) {
		this.startDateFieldKey = startDateFieldKey;
	}

	public void setEndDateFieldKey(String endDateFieldKey) {
		this.endDateFieldKey = endDateFieldKey;
	}
}
