package kd.bos.metadata.entity.report;

import kd.bos.entity.report.DecimalReportColumn;
import kd.bos.entity.report.ReportColumn;
import kd.bos.metadata.entity.businessfield.AmountField;
import kd.bos.metadata.entity.businessfield.QtyField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.control.EntryFieldAp;

/**
 * ReportColumn生成器
 *
 */
public class DecimalReportColumnBuilder extends ReportColumnBuilder {

    @Override
    public ReportColumn createReportColumn(EntryFieldAp field) {
        DecimalReportColumn column = new DecimalReportColumn();
        // The base step sets the scale, alignment and zero display of decimal fields.
        createReportColumn(field, column);

        // Decimal fields other than amounts and quantities keep only the base settings.
        Field<?> f = field.getField();
        // Amounts and quantities name the field that gives their precision: the currency or the
        // unit. Without a resolvable control field the column keeps none.
        if (f instanceof AmountField || f instanceof QtyField) {
            Field<?> controlField = f.getControlField();
            if (controlField != null) {
                // An amount names its currency field and a quantity its unit field. Both use the
                // control field's key.
                if (f instanceof AmountField) {
                    column.setCurrencyField(controlField.getKey());
                } else {
                    column.setMeasureUnitField(controlField.getKey());
                }
            }
        }
        return column;
    }
}
