/*
 * Turns a radio-option-group entry field into a RadioOptGroupReportColumn. It fills the shared
 * base properties first, then attaches the combo show style and a value-map list built from the
 * field's combo items, one entry per item in item order.
 */
package kd.bos.metadata.entity.report;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.ValueMapItem;
import kd.bos.entity.report.RadioOptGroupReportColumn;
import kd.bos.entity.report.ReportColumn;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.control.EntryFieldAp;

/**
 * ReportColumn生成器
 *
 */
public class RadioOptGroupReportColumnBuilder extends ReportColumnBuilder {

    @Override
    public ReportColumn createReportColumn(EntryFieldAp field) {

        RadioOptGroupReportColumn radioOptGroupReportColumn = new RadioOptGroupReportColumn();
        createReportColumn(field, radioOptGroupReportColumn);

        Field<?> f = field.getField();
        // The cast throws ClassCastException for a field that is not a ComboField.
        ComboField cf = (ComboField) f;

        // combo属性
        radioOptGroupReportColumn.setComboShowStyle(field.getComboShowStyle());
        // Filled only from the loop below, one value-map item per combo item in the same order, so
        // the column lists exactly the field's items.
        List<ValueMapItem> valueItems = new ArrayList<>(10);
        for (ComboItem comboItem : cf.getItems()) {
            ValueMapItem valueMapItem = new ValueMapItem(comboItem.getImageKey(), comboItem.getValue(), comboItem.getCaption());
            valueItems.add(valueMapItem);
        }
        radioOptGroupReportColumn.setComboItems(valueItems);

        return radioOptGroupReportColumn;
    }
}
