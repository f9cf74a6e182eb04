/*
 * Carries the date format of a date column and copies it onto a runtime DateDataGridColumn after
 * the shared column setup in DataGridColumnAp.
 */
package kd.bos.metadata.form.control.grid.column;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.control.grid.column.DataGridColumn;
import kd.bos.form.control.grid.column.DateDataGridColumn;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

/**
 * <p>
 * 日期列表列配置
 * </p>
 */
@SdkPublic
public class DateDataGridColumnAp extends DataGridColumnAp {
    private static final long serialVersionUID = 1303025965472726172L;


    /**
     * Stays null until it is set, and is passed to the runtime column unchanged, with no
     * validation here.
     */
    private String dateFormat;
    
    
    /**
     * FormApi属性: 日期格式
     */
    @KSMethod
    @SimplePropertyAttribute
    public String getDateFormat() {
        return dateFormat;
    }


    
    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }
    

    @Override
    protected DateDataGridColumn createRuntimeControl() {
        return new DateDataGridColumn();
    }

    @Override
    protected void setRuntimeSimpleProperties(DataGridColumn dataGridColumn) {
        super.setRuntimeSimpleProperties(dataGridColumn);
        // The cast holds when the column came from createRuntimeControl; any other DataGridColumn
        // type throws ClassCastException.
        DateDataGridColumn dateMobTableColumn = (DateDataGridColumn)dataGridColumn;
        dateMobTableColumn.setDateFormat(getDateFormat());
    }

}
