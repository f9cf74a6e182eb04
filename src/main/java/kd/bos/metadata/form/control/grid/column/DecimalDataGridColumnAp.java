/*
 * Holds the numeric display options of a decimal column: zero display, trailing-zero hiding and
 * scale. setRuntimeSimpleProperties reads them through the getters, not the fields. A subclass
 * that overrides getScale therefore changes what reaches the runtime column, as
 * IntegerDataGridColumnAp does.
 */
package kd.bos.metadata.form.control.grid.column;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.control.grid.column.DataGridColumn;
import kd.bos.form.control.grid.column.DecimalDataGridColumn;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

/**
 * <p>
 * 小数列表列配置
 * </p>
 */
@SdkPublic
public class DecimalDataGridColumnAp extends DataGridColumnAp {
    private static final long serialVersionUID = 7643157399460789454L;
    private boolean noDisplayScaleZero;
    private boolean zeroShow;
    /**
     * Defaults to 10 decimal places, matching the DefaultValueAttribute on getScale. No range
     * check is made, so negative or large values pass through.
     */
    private int scale = 10;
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
    
    /**
     * FormApi属性: 小数位数
     */
    @KSMethod
    @SimplePropertyAttribute(name = "Scale")
    @DefaultValueAttribute("10")
    public int getScale() {
        return scale;
    }
    
    public void setScale(int scale) {
        this.scale = scale;
    }

    @Override
    protected DecimalDataGridColumn createRuntimeControl() {
        return new DecimalDataGridColumn();
    }
    
    @Override
    protected void setRuntimeSimpleProperties(DataGridColumn dataGridColumn) {
        super.setRuntimeSimpleProperties(dataGridColumn);
        // The cast holds when the column came from createRuntimeControl; any other DataGridColumn
        // type throws ClassCastException.
        DecimalDataGridColumn decimalDataGridColumn = (DecimalDataGridColumn)dataGridColumn;
        decimalDataGridColumn.setZeroShow(this.isZeroShow());
        // Goes through getScale so that an override applies: for an IntegerDataGridColumnAp this
        // sends 0, whatever setScale stored.
        decimalDataGridColumn.setScale(this.getScale());
        decimalDataGridColumn.setNoDisplayScaleZero(this.isNoDisplayScaleZero());
    }
}
