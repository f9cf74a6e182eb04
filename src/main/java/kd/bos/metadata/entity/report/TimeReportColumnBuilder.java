package kd.bos.metadata.entity.report;

import kd.bos.entity.report.DateTimeReportColumn;
import kd.bos.entity.report.ReportColumn;
import kd.bos.metadata.form.control.EntryFieldAp;

/**
 * ReportColumn生成器
 *
 */
public class TimeReportColumnBuilder extends ReportColumnBuilder {

    @Override
    public ReportColumn createReportColumn(EntryFieldAp field) {
        DateTimeReportColumn column = new DateTimeReportColumn();
        createReportColumn(field, column);
        // A time value is the seconds of the day, shown with the control's mask.
        column.setFieldType("time");
        // The mask comes from the field; it is set after the shared step so it replaces any mask
        // that step gave.
        column.setMask(field.getMask());
        return column;
    }
}
