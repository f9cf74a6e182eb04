// Replaces the platform entity module's report column of a radio option group field.
package kd.bos.entity.report;

public class RadioOptGroupReportColumn extends ComboReportColumn {
}
