// Replaces the platform entity module's report column of a check-box group field.
package kd.bos.entity.report;

public class CheckBoxGroupReportColumn extends ComboReportColumn {
}
