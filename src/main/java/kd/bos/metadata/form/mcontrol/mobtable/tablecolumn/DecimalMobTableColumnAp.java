/*
 * Metadata for a decimal column. It holds a zero-display flag, a scale and an integer summary
 * setting, and copies them to the runtime DecimalMobTableColumn after the common column
 * properties. The runtime scale is read through getScale(), so subclasses can change it by
 * overriding the getter. IntegerMobTableColumnAp does this to force 0.
 */
package kd.bos.metadata.form.mcontrol.mobtable.tablecolumn;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.mcontrol.mobtable.tablecolumn.DecimalMobTableColumn;
import kd.bos.form.mcontrol.mobtable.tablecolumn.MobTableColumn;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class DecimalMobTableColumnAp extends MobTableColumnAp {
    private static final long serialVersionUID = -5669874142851437012L;

    private boolean zeroShow;

    /**
     * Defaults to 10, matching the DefaultValueAttribute on getScale.
     */
    private int scale = 10;

    private int summary;

    @KSMethod
    @SimplePropertyAttribute(name = "ZeroShow")
    public boolean isZeroShow() {
        return zeroShow;
    }

    public void setZeroShow(boolean zeroShow) {
        this.zeroShow = zeroShow;
    }

    @KSMethod
    @SimplePropertyAttribute(name = "Scale")
    @DefaultValueAttribute("10")
    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    @SimplePropertyAttribute
    public int getSummary() {
        return summary;
    }

    public void setSummary(int summary) {
        this.summary = summary;
    }

    @Override
    protected DecimalMobTableColumn createRuntimeControl() {
        return new DecimalMobTableColumn();
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> ctl = super.createControl();
        // Subclasses overwrite this type after calling super.
        ctl.put("type", "decimalmobtablecolumn");
        return ctl;
    }

    @Override
    protected void setRuntimeSimpleProperties(MobTableColumn mobTableColumn) {
        super.setRuntimeSimpleProperties(mobTableColumn);
        // The cast holds for subclasses too, since their runtime columns are created by their own
        // createRuntimeControl.
        DecimalMobTableColumn decimalMobTableColumn = (DecimalMobTableColumn) mobTableColumn;
        decimalMobTableColumn.setZeroShow(this.isZeroShow());
        // Calls the getter, not the field, so an overriding getScale, such as the one returning 0,
        // decides what the runtime column receives.
        decimalMobTableColumn.setScale(this.getScale());
        decimalMobTableColumn.setSummary(this.getSummary());
    }
}
