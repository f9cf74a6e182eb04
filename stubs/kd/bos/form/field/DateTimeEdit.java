// Replaces the platform's runtime date-time edit.
package kd.bos.form.field;

/**
 * Setters only store values; no getter reads them back.
 */
public class DateTimeEdit extends FieldEdit {
	private String displayFormatString;
	private String mask;
	private Boolean isStartDate;
	private String relatedDate;

	public void setDisplayFormatString(String displayFormatString) {
		this.displayFormatString = displayFormatString;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public void setIsStartDate(Boolean isStartDate) {
		this.isStartDate = isStartDate;
	}

	public void setRelatedDate(String relatedDate) {
		this.relatedDate = relatedDate;
	}
}
