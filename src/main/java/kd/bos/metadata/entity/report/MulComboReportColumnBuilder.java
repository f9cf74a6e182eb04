/*
 * Reuses the parent's combo report column building but hands it a MulComboReportColumn as the
 * column to fill.
 */
package kd.bos.metadata.entity.report;

import kd.bos.entity.report.ComboReportColumn;
import kd.bos.entity.report.MulComboReportColumn;

/**
 * ReportColumn生成器
 *
 */
public class MulComboReportColumnBuilder extends ComboReportColumnBuilder {

    @Override
    protected ComboReportColumn createComboColumn() {
        return new MulComboReportColumn();
    }
}
