/*
 * Turns a check-box-group entry field into a CheckBoxGroupReportColumn. The inherited base step
 * fills the shared column properties. Then each of the field's combo items is copied into a
 * value-map item (image key, value, caption), and the resulting list is set on the column together
 * with the combo show style.
 */
package kd.bos.metadata.entity.report;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.ValueMapItem;
import kd.bos.entity.report.CheckBoxGroupReportColumn;
import kd.bos.entity.report.ReportColumn;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.control.EntryFieldAp;

/**
 * ReportColumn生成器
 *
 */
public class CheckBoxGroupReportColumnBuilder extends ReportColumnBuilder {

    @Override
    public ReportColumn createReportColumn(EntryFieldAp field) {

        CheckBoxGroupReportColumn checkBoxGroupReportColumn = new CheckBoxGroupReportColumn();
        createReportColumn(field, checkBoxGroupReportColumn);

        Field<?> f = field.getField();
        // Throws ClassCastException when the field is not a ComboField.
        ComboField cf = (ComboField) f;

        // combo属性
        checkBoxGroupReportColumn.setComboShowStyle(field.getComboShowStyle());
        List<ValueMapItem> valueItems = new ArrayList<>(10);
        for (ComboItem comboItem : cf.getItems()) {
            ValueMapItem valueMapItem = new ValueMapItem(comboItem.getImageKey(), comboItem.getValue(), comboItem.getCaption());
            valueItems.add(valueMapItem);
        }
        checkBoxGroupReportColumn.setComboItems(valueItems);

        return checkBoxGroupReportColumn;
    }
}
