package kd.bos.metadata.entity.report;

import kd.bos.entity.report.DateTimeReportColumn;
import kd.bos.entity.report.ReportColumn;
import kd.bos.metadata.form.control.EntryFieldAp;

/**
 * ReportColumn生成器
 *
 */
public class DateTimeReportColumnBuilder extends ReportColumnBuilder {

    /**
     * Date-time columns add only the control's mask to the shared column settings.
     */
    @Override
    public ReportColumn createReportColumn(EntryFieldAp field) {
        DateTimeReportColumn column = new DateTimeReportColumn();
        createReportColumn(field, column);
        // The control's mask, or its advanced format when no mask is set; null keeps the client's
        // default format.
        column.setMask(field.getMask());
        return column;
    }
}
