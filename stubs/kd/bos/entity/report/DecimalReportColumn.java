// Replaces the platform entity module's report column of numbers; its scale is kept by the base column.
package kd.bos.entity.report;

public class DecimalReportColumn extends ReportColumn {
	public DecimalReportColumn() {
		setFieldType("decimal");
	}
}
