/*
 * Plain text column that adds no properties and only supplies its own runtime column and client
 * type.
 */
package kd.bos.metadata.form.mcontrol.mobtable.tablecolumn;

import java.util.Map;

import kd.bos.form.mcontrol.mobtable.tablecolumn.TextMobTableColumn;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class TextMobTableColumnAp extends MobTableColumnAp {

    private static final long serialVersionUID = 2868128592566085324L;

    @Override
    protected TextMobTableColumn createRuntimeControl() {
        return new TextMobTableColumn();
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> ctl = super.createControl();
        // The only change to the base map.
        ctl.put("type", "textmobtablecolumn");
        return ctl;
    }
}
