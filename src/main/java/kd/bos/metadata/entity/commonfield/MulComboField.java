/*
 * Multi-select combo field built on ComboField. It creates a MulComboProp, and its default value
 * is stored wrapped in commas on that prop. The client editor type is "mulcombo", or
 * "checkboxgroup" when the option display mode is "flat", and it also carries the selected-item
 * style and an optional empty-text tip. The reported column length follows the configured max
 * length, falling back to 50.
 */
package kd.bos.metadata.entity.commonfield;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.MulComboProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.MulComboEdit;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class MulComboField extends ComboField {

    private String selectedItemStyle = "text";

    private LocaleString emptyText;

    @SimplePropertyAttribute
    @DefaultValueAttribute("text")
    public String getSelectedItemStyle() {
        return selectedItemStyle;
    }

    public void setSelectedItemStyle(String value) {
        this.selectedItemStyle = value;
    }

    @Override
    @SimplePropertyAttribute
    public LocaleString getEmptyText() {
        return emptyText;
    }

    @Override
    public void setEmptyText(LocaleString emptyText) {
        this.emptyText = emptyText;
    }

    @Override
    public String getCompareGroupID() {
        return "12,2";
    }

    @Override
    protected FieldEdit createServerEditor() {
        return new MulComboEdit();
    }

    @Override
    public Map<String, Object> createEditor() {
        Map<String, Object> ctlRet = super.createEditor();
        ctlRet.put("type", "mulcombo");
        // Flat display replaces the type written on the line above, so the client receives a
        // checkbox group.
        if (StringUtils.equals(this.getOptionDisplayMode(), "flat"))
            ctlRet.put("type", "checkboxgroup");
        ctlRet.put("sis", this.getSelectedItemStyle());
        // The tip key is sent only when an empty text is set and not blank.
        if (StringUtils.isNotBlank(this.getEmptyText()))
            ctlRet.put("emptytip", this.getEmptyText());
        return ctlRet;
    }

    @Override
    protected ComboProp createDynamicProperty() {
        return new MulComboProp();
    }

    @Override
    protected void setDynamicProperty(ComboProp prop) {
        super.setDynamicProperty(prop);
        if (this.getDefValue() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            // The configured default is enclosed in leading and trailing commas, e.g. "A,B"
            // becomes ",A,B,".
            prop.setDefValue(stringBuilder.append(",").append(this.getDefValue()).append(",")
                .toString());
        }
    }

    @Override
    public Map<String, Object> createEntityTreeNode() {
        Map<String, Object> col = super.createEntityTreeNode();
        col.put("Type", "MulComboListColumnAp");
        return col;
    }

    @Override
    public int getFieldLen() {
        int len = getMaxLength();
        // A zero or negative max length falls back to 50, matching the IDBField default; e.g. 200
        // stays 200.
        if (len <= 0) {
            len = 50;
        }
        return len;
    }
}
