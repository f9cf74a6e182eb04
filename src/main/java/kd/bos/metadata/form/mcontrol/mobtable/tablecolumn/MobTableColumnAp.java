/*
 * Base metadata for every mobile table column. It copies the control's common properties and its
 * own bound field and hyperlink flag onto a runtime MobTableColumn. Subclasses call
 * super.setRuntimeSimpleProperties first, then cast and add their own settings. createControl adds
 * nothing, so each subclass sets its own "type" key.
 */
package kd.bos.metadata.form.mcontrol.mobtable.tablecolumn;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.mcontrol.mobtable.tablecolumn.MobTableColumn;
import kd.bos.metadata.form.ControlAp;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class MobTableColumnAp extends ControlAp<MobTableColumn> {
    private static final long serialVersionUID = -4755691033512816586L;

    private String mobTableField;
    private boolean hyperlink;

    @KSMethod
    @SimplePropertyAttribute
    public String getMobTableField() {
        return mobTableField;
    }
    public void setMobTableField(String mobTableField) {
        this.mobTableField = mobTableField;
    }

    @SimplePropertyAttribute(name = "Hyperlink")
    public boolean isHyperlink() {
        return hyperlink;
    }
    public void setHyperlink(boolean hyperlink) {
        this.hyperlink = hyperlink;
    }

    @Override
    public Map<String, Object> createControl() {
        // Returns the base map unchanged, with no column type.
        return super.createControl();
    }

    @Override
    protected void setRuntimeSimpleProperties(MobTableColumn mobTableColumn) {
        super.setRuntimeSimpleProperties(mobTableColumn);
        // The control key doubles as the runtime field key, and the control name is used as the
        // caption.
        mobTableColumn.setFieldKey(this.getKey());
        mobTableColumn.setCaption(this.getName());
        mobTableColumn.setMobTableField(this.getMobTableField());
        mobTableColumn.setWidth(this.getWidth());
        mobTableColumn.setVisible(this.getVisible());
        mobTableColumn.setTextAlign(this.getTextAlign());
        mobTableColumn.setForeColor(this.getForeColor());
        mobTableColumn.setFontSize(this.getFontSize());
        // The hyperlink flag is the only column-specific property set here besides the bound
        // field.
        mobTableColumn.setHyperlink(this.isHyperlink());
    }
}
