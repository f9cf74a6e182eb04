/*
 * Builds a FlexReportColumn by filling the shared base properties and, for flex fields, copying
 * the split flag, default-split flag and maximum shown count from the entry field.
 */
package kd.bos.metadata.entity.report;

import kd.bos.entity.report.FlexReportColumn;
import kd.bos.entity.report.ReportColumn;
import kd.bos.metadata.entity.businessfield.FlexField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.control.EntryFieldAp;

/**
 * ReportColumn生成器
 *
 */
public class FlexReportColumnBuilder extends ReportColumnBuilder {

    @Override
    public ReportColumn createReportColumn(EntryFieldAp field) {

        FlexReportColumn flexReportColumn = new FlexReportColumn();
        createReportColumn(field, flexReportColumn);

        Field<?> f = field.getField();
        // Any other field type still gets a FlexReportColumn, but with only the base properties
        // set.
        if (f instanceof FlexField) {
            // 域控件属性
            flexReportColumn.setNeedSplit(field.isNeedSplit());
            flexReportColumn.setFlexMaxShow(field.getFlexMaxShow());
            flexReportColumn.setDefaultSplit(field.isDefaultSplit());
        }

        return flexReportColumn;
    }
}
