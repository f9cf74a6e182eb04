// Replaces the platform entity module's report column of a multi-select combo field.
package kd.bos.entity.report;

public class MulComboReportColumn extends ComboReportColumn {
}
