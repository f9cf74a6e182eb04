/*
 * Metadata for a picture column. It carries a display mode string and passes it to the runtime
 * PictureMobTableColumn after the base class has copied the common column properties. The client
 * map differs from the base only in its "type" key.
 */
package kd.bos.metadata.form.mcontrol.mobtable.tablecolumn;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.mcontrol.mobtable.tablecolumn.MobTableColumn;
import kd.bos.form.mcontrol.mobtable.tablecolumn.PictureMobTableColumn;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class PictureMobTableColumnAp extends MobTableColumnAp {

    private static final long serialVersionUID = 1790970825942354245L;

    private String displayMode;

    @KSMethod
    @SimplePropertyAttribute
    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;

    }

    @Override
    protected PictureMobTableColumn createRuntimeControl() {
        return new PictureMobTableColumn();
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> ctl = super.createControl();
        // Identifies this column kind to the client.
        ctl.put("type", "picturemobtablecolumn");
        return ctl;
    }

    @Override
    protected void setRuntimeSimpleProperties(MobTableColumn mobTableColumn) {
        // The base properties are copied first, then the display mode is added.
        super.setRuntimeSimpleProperties(mobTableColumn);
        PictureMobTableColumn pictureMobTableColumn = (PictureMobTableColumn) mobTableColumn;
        // The value is passed as stored, including null.
        pictureMobTableColumn.setDisplayMode(this.getDisplayMode());
    }
}
