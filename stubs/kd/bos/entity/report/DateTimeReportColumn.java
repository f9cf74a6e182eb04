// Replaces the platform entity module's report column of dates and times, with its display mask.
package kd.bos.entity.report;

public class DateTimeReportColumn extends ReportColumn {
	private String mask;

	public DateTimeReportColumn() {
		setFieldType("date");
	}

	/** Display pattern of the values, such as yyyy-MM-dd. */
	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}
}
