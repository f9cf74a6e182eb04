package kd.bos.metadata.entity.report;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.ValueMapItem;
import kd.bos.entity.report.ComboReportColumn;
import kd.bos.entity.report.ReportColumn;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.metadata.form.control.EntryFieldAp;

/**
 * ReportColumn生成器
 *
 */
public class ComboReportColumnBuilder extends ReportColumnBuilder {

    @Override
    public ReportColumn createReportColumn(EntryFieldAp field) {
        // The column comes from createComboColumn, so a subclass can change the column class and
        // still reuse these steps.
        ComboReportColumn column = createComboColumn();
        // The base properties are set first, and then the combo items are added.
        createReportColumn(field, column);

        // combo属性
        column.setComboShowStyle(field.getComboShowStyle());
        // The control must hold a ComboField, or the cast throws ClassCastException.
        column.setComboItems(createComboItems((ComboField) field.getField()));
        return column;
    }

    /**
     * The column type; the multi-select builder returns its own.
     */
    protected ComboReportColumn createComboColumn() {
        return new ComboReportColumn();
    }

    /**
     * Items in their declared order, with the visible flag of each. No items give an empty list.
     */
    protected List<ValueMapItem> createComboItems(ComboField cf) {
        List<ValueMapItem> valueItems = new ArrayList<>(10);
        for (ComboItem comboItem : cf.getItems()) {
            // Each item keeps its image key, value, caption and visible flag. Hidden items stay in
            // the list.
            valueItems.add(new ValueMapItem(comboItem.getImageKey(), comboItem.getValue(), comboItem.getCaption(),
                    comboItem.isItemVisible()));
        }
        return valueItems;
    }
}
