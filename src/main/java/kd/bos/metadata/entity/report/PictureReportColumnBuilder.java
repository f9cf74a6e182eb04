package kd.bos.metadata.entity.report;

import kd.bos.entity.report.PictureReportColumn;
import kd.bos.entity.report.ReportColumn;
import kd.bos.metadata.form.control.EntryFieldAp;

/**
 * ReportColumn生成器
 *
 */
public class PictureReportColumnBuilder extends ReportColumnBuilder {

    /**
     * Builds through the shared two-argument step; only the concrete column class differs from the
     * plain builder.
     */
    @Override
    public ReportColumn createReportColumn(EntryFieldAp field) {
        // The base step sees the picture editor and sets the picture flag and the preview lock.
        PictureReportColumn column = new PictureReportColumn();
        createReportColumn(field, column);
        return column;
    }
}
