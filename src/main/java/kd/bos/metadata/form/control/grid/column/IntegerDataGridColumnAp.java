/*
 * Reuses the decimal column's options for integer columns but fixes the scale at 0 and creates an
 * IntegerDataGridColumn.
 */
package kd.bos.metadata.form.control.grid.column;

import kd.bos.form.control.grid.column.IntegerDataGridColumn;
import kd.sdk.annotation.SdkPublic;

/**
 * <p>
 * 整数列表列配置
 * </p>
 */
@SdkPublic
public class IntegerDataGridColumnAp extends DecimalDataGridColumnAp {

    private static final long serialVersionUID = 4631502300757021641L;


    /**
     * 整数列的小数位数固定为0
     */
    @Override
    public int getScale() {
        // setScale still stores a value, but it never reaches this getter or the runtime column.
        return 0;
    }


    @Override
    protected IntegerDataGridColumn createRuntimeControl() {
        return new IntegerDataGridColumn();
    }

}
