/*
 * Metadata for a time column. It carries a time format string and passes it to the runtime
 * TimeMobTableColumn after the base class has copied the common column properties. The client map
 * differs from the base only in its "type" key.
 */
package kd.bos.metadata.form.mcontrol.mobtable.tablecolumn;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.mcontrol.mobtable.tablecolumn.MobTableColumn;
import kd.bos.form.mcontrol.mobtable.tablecolumn.TimeMobTableColumn;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class TimeMobTableColumnAp extends MobTableColumnAp {

    private static final long serialVersionUID = -2364439990063915534L;

    private String timeFormat;

    @KSMethod
    @SimplePropertyAttribute
    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    @Override
    protected TimeMobTableColumn createRuntimeControl() {
        return new TimeMobTableColumn();
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> ctl = super.createControl();
        // Identifies this column kind to the client.
        ctl.put("type", "timemobtablecolumn");
        return ctl;
    }

    @Override
    protected void setRuntimeSimpleProperties(MobTableColumn mobTableColumn) {
        // Common properties are applied before the cast and the format.
        super.setRuntimeSimpleProperties(mobTableColumn);
        TimeMobTableColumn timeMobTableColumn = (TimeMobTableColumn) mobTableColumn;
        // The format is passed through unchanged, including null.
        timeMobTableColumn.setTimeFormat(this.getTimeFormat());
    }
}
