/*
 * Holds the display options of an amount column and applies them to a runtime
 * AmountDataGridColumn. createRuntimeControl makes the column. setRuntimeSimpleProperties first
 * runs the common column setup in DataGridColumnAp and then copies the trailing-zero, zero-value
 * and plus-sign flags through their getters.
 */
package kd.bos.metadata.form.control.grid.column;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.control.grid.column.AmountDataGridColumn;
import kd.bos.form.control.grid.column.DataGridColumn;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

/**
 * <p>
 * 金额列表列(相关) 配置
 * </p>
 */
@SdkPublic
public class AmountDataGridColumnAp extends DataGridColumnAp {

    private static final long serialVersionUID = -4631696532411708272L;
    private boolean noDisplayScaleZero;
    private boolean zeroShow;
    /**
     * Like the two flags above, this starts as false and is copied to the runtime column as it
     * stands.
     */
    boolean isShowSign; //是否显示“+”号

    /**
     * FormApi属性: 是否不显示小数末尾的零
     */
    @KSMethod
    @SimplePropertyAttribute(name = "NoDisplayScaleZero")
    public boolean isNoDisplayScaleZero() {
        return noDisplayScaleZero;
    }

    
    public void setNoDisplayScaleZero(boolean noDisplayScaleZero) {
        this.noDisplayScaleZero = noDisplayScaleZero;
    }

    /**
     * FormApi属性: 是否显示零值
     */
    @KSMethod
    @SimplePropertyAttribute(name = "ZeroShow")
    public boolean isZeroShow() {
        return zeroShow;
    }

    
    public void setZeroShow(boolean zeroShow) {
        this.zeroShow = zeroShow;
    }


    @SimplePropertyAttribute(name = "ShowSign")
    public boolean isShowSign() {
        return isShowSign;
    }


    
    public void setShowSign(boolean isShowSign) {
        this.isShowSign = isShowSign;
    }


    @Override
    protected AmountDataGridColumn createRuntimeControl() {
        return new AmountDataGridColumn();
    }

    @Override
    protected void setRuntimeSimpleProperties(DataGridColumn dataGridColumn) {
        super.setRuntimeSimpleProperties(dataGridColumn);
        // The cast holds when the column came from createRuntimeControl; any other DataGridColumn
        // type throws ClassCastException here.
        AmountDataGridColumn amountDataGridColumn = (AmountDataGridColumn)dataGridColumn;
        amountDataGridColumn.setNoDisplayScaleZero(isNoDisplayScaleZero());
        amountDataGridColumn.setZeroShow(isZeroShow());
        amountDataGridColumn.setShowSign(isShowSign());
    }
}
