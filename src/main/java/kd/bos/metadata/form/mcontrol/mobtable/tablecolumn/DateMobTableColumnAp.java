/*
 * Metadata for a date column. It carries a date format string and adds it to the runtime
 * DateMobTableColumn after the base class has copied the common column properties. The client map
 * differs from the base only in its "type" key.
 */
package kd.bos.metadata.form.mcontrol.mobtable.tablecolumn;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.mcontrol.mobtable.tablecolumn.DateMobTableColumn;
import kd.bos.form.mcontrol.mobtable.tablecolumn.MobTableColumn;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class DateMobTableColumnAp extends MobTableColumnAp {

    private static final long serialVersionUID = -2788164564435324644L;

    private String dateFormat;

    @KSMethod
    @SimplePropertyAttribute
    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;

    }

    @Override
    protected DateMobTableColumn createRuntimeControl() {
        return new DateMobTableColumn();
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> ctl = super.createControl();
        // Identifies this column kind to the client.
        ctl.put("type", "datemobtablecolumn");
        return ctl;
    }

    @Override
    protected void setRuntimeSimpleProperties(MobTableColumn mobTableColumn) {
        // The base call must come first so the common properties are set before the format is
        // added.
        super.setRuntimeSimpleProperties(mobTableColumn);
        DateMobTableColumn dateMobTableColumn = (DateMobTableColumn) mobTableColumn;
        // A null format is passed through as is.
        dateMobTableColumn.setDateFormat(this.getDateFormat());

    }
}
