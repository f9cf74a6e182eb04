/*
 * Integer column that reuses all decimal-column properties but always reports a scale of 0, so the
 * runtime column receives 0.
 */
package kd.bos.metadata.form.mcontrol.mobtable.tablecolumn;

import java.util.Map;

import kd.bos.form.mcontrol.mobtable.tablecolumn.IntegerMobTableColumn;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class IntegerMobTableColumnAp extends DecimalMobTableColumnAp {

    private static final long serialVersionUID = -7382714212240340944L;

    @Override
    public int getScale() {
        return 0;
    }

    @Override
    protected IntegerMobTableColumn createRuntimeControl() {
        return new IntegerMobTableColumn();
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> ctl = super.createControl();
        // Overwrites the decimal type the parent put into the map.
        ctl.put("type", "integermobtablecolumn");
        return ctl;
    }

}
