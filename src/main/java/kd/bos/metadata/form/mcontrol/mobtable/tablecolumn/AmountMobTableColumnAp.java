/*
 * Metadata for an amount column in the mobile table. It adds two zero-display flags and an integer
 * summary setting to the common column properties. createControl changes only the "type" key. The
 * extra settings reach the runtime AmountMobTableColumn only through setRuntimeSimpleProperties,
 * after the base class has copied the common properties.
 */
package kd.bos.metadata.form.mcontrol.mobtable.tablecolumn;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.mcontrol.mobtable.tablecolumn.AmountMobTableColumn;
import kd.bos.form.mcontrol.mobtable.tablecolumn.MobTableColumn;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class AmountMobTableColumnAp extends MobTableColumnAp {
    private static final long serialVersionUID = 4244561741063182689L;

    private static final String DEFAULT_LETTER_TYPE = "lowercase";

    private boolean noDisplayScaleZero;
    private boolean zeroShow;

    /**
     * Passed unchanged to the runtime column; this class gives the integer values no meaning of
     * its own.
     */
    private int summary;

    @KSMethod
    @SimplePropertyAttribute(name = "NoDisplayScaleZero")
    public boolean isNoDisplayScaleZero() {
        return noDisplayScaleZero;
    }

    public void setNoDisplayScaleZero(boolean noDisplayScaleZero) {
        this.noDisplayScaleZero = noDisplayScaleZero;
    }

    @KSMethod
    @SimplePropertyAttribute(name = "ZeroShow")
    public boolean isZeroShow() {
        return zeroShow;
    }

    public void setZeroShow(boolean zeroShow) {
        this.zeroShow = zeroShow;
    }


    @SimplePropertyAttribute
    public int getSummary() {
        return summary;
    }

    public void setSummary(int summary) {
        this.summary = summary;
    }

    @Override
    protected AmountMobTableColumn createRuntimeControl() {
        return new AmountMobTableColumn();
    }

    @Override
    public Map<String, Object> createControl() {
        // The type set here replaces any type the base map carried.
        Map<String, Object> ctl = super.createControl();
        ctl.put("type", "amountmobtablecolumn");
        return ctl;
    }

    @Override
    protected void setRuntimeSimpleProperties(MobTableColumn mobTableColumn) {
        super.setRuntimeSimpleProperties(mobTableColumn);
        // The cast relies on the column created by createRuntimeControl.
        AmountMobTableColumn amountMobTableColumn = (AmountMobTableColumn) mobTableColumn;
        amountMobTableColumn.setNoDisplayScaleZero(this.isNoDisplayScaleZero());
        amountMobTableColumn.setZeroShow(this.isZeroShow());
        amountMobTableColumn.setSummary(this.getSummary());
    }
}
