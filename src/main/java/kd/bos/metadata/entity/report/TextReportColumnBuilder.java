package kd.bos.metadata.entity.report;

import kd.bos.entity.report.ReportColumn;
import kd.bos.metadata.form.control.EntryFieldAp;

/**
 * ReportColumn生成器
 *
 */
public class TextReportColumnBuilder extends ReportColumnBuilder {

    @Override
    public ReportColumn createReportColumn(EntryFieldAp field) {
        ReportColumn column = new ReportColumn();
        // The field type is set after the shared step so "text" replaces any type that step
        // assigned.
        createReportColumn(field, column);
        // Fields mapped here (such as telephone) have no report type of their own and show as text.
        column.setFieldType("text");
        return column;
    }
}
