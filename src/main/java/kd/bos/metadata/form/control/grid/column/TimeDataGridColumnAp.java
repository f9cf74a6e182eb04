/*
 * Carries the time format of a time column and copies it onto a runtime TimeDataGridColumn after
 * the shared setup in DataGridColumnAp.
 */
package kd.bos.metadata.form.control.grid.column;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.control.grid.column.DataGridColumn;
import kd.bos.form.control.grid.column.TimeDataGridColumn;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

/**
 * <p>
 * 时间列表列配置
 * </p>
 */
@SdkPublic
public class TimeDataGridColumnAp extends DataGridColumnAp {
    private static final long serialVersionUID = 2957238153214630779L;
    /**
     * Stays null until it is set, and is passed on to the runtime column without validation.
     */
    private String timeFormat;

    /**
     * FormApi属性: 时间格式
     */
    @KSMethod
    @SimplePropertyAttribute
    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    @Override
    protected TimeDataGridColumn createRuntimeControl() {
        return new TimeDataGridColumn();
    }

    @Override
    protected void setRuntimeSimpleProperties(DataGridColumn dataGridColumn) {
        super.setRuntimeSimpleProperties(dataGridColumn);
        // The cast holds when the column came from createRuntimeControl; any other DataGridColumn
        // type throws ClassCastException.
        TimeDataGridColumn timeMobTableColumn = (TimeDataGridColumn)dataGridColumn;
        timeMobTableColumn.setTimeFormat(getTimeFormat());
    }


}
