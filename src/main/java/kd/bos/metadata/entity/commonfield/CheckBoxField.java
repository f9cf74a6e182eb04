/*
 * Defines a boolean check-box field. Its runtime property is a BooleanProp that takes the boolean
 * default, and the database default is encoded as "1" or "0". createEditor sends a "checkbox"
 * control with the field name as caption, adding the style and hide-batch flag only when they
 * differ from their defaults. createEntityTreeNode presents the field to list columns and filters
 * as a two-option enum, yes "1" and no "0", reusing the same localized strings for the titles and
 * the options. The constructor changes the inherited default-value type before any property is
 * set.
 */
package kd.bos.metadata.entity.commonfield;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.property.BooleanProp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class CheckBoxField extends Field<BooleanProp> {

    /**
     * Resource project name; the loadKDString calls below repeat the same literal instead of using
     * this constant.
     */
    private static final String BOS_METADATA = "bos-metadata";
    /**
     * 0 is the default style, and createEditor leaves the "s" key out for it.
     */
    private int showStyle = 0;
    private boolean hideBatchCheck;

    public CheckBoxField() {
        this.defValueType = 1;
    }

    @SimplePropertyAttribute
    public int getShowStyle() {
        return this.showStyle;
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }

    @SimplePropertyAttribute(name = "HideBatchCheck")
    public boolean isHideBatchCheck() {
        return this.hideBatchCheck;
    }

    public void setHideBatchCheck(boolean hideBatchCheck) {
        this.hideBatchCheck = hideBatchCheck;
    }

    /**
     * A primitive that starts false, so with nothing configured getDBDefValue returns "0".
     */
    private boolean defValue;

    @SimplePropertyAttribute(name = "DefValue")
    public boolean getDefValue() {
        return this.defValue;
    }

    public void setDefValue(boolean defValue) {
        this.defValue = defValue;
    }

    @Override
    public int getFieldDBType() {
        return 1;
    }

    @Override
    public String getCompareGroupID() {
        return "10";
    }

    @Override
    protected void setDynamicProperty(BooleanProp prop) {
        super.setDynamicProperty(prop);

        prop.setDefValue(getDefValue());
    }

    /**
     * The "s" and "hidebatchcheck" keys are written only for non-default values (style not 0, flag
     * true), so a plain check box carries just its type and caption on top of the base map.
     */
    @Override
    public Map<String, Object> createEditor() {
        Map<String, Object> ctlRet = super.createEditor();
        ctlRet.put("type", "checkbox");
        if (getShowStyle() != 0) {
            ctlRet.put("s", getShowStyle());
        }
        ctlRet.put("caption", getName());
        if (isHideBatchCheck()) {
            ctlRet.put("hidebatchcheck", isHideBatchCheck());
        }
        return ctlRet;
    }

    @Override
    protected BooleanProp createDynamicProperty() {
        return new BooleanProp();
    }

    /**
     * Both combo items have seq 0 and use values "1" and "0", the same encoding as getDBDefValue.
     * The resource keys CheckBoxField_0 and CheckBoxField_1 are shared with OTitle and XTitle, so
     * the titles and the options show the same text.
     */
    @Override
    public Map<String, Object> createEntityTreeNode() {
        Map<String, Object> col = super.createEntityTreeNode();
        col.put("Type", "CheckBoxListColumnAp");
        col.put("CommonFilterApType", "CommonCheckBoxFilterColumnAp");
        col.put("MobCommonFilterApType", "MobCommonCheckBoxFilterColumnAp");
        col.put("IsMulti", Boolean.valueOf(true));
        col.put("Custom", Boolean.valueOf(false));
        col.put("OTitle", ResManager.loadKDString("是", "CheckBoxField_0", "bos-metadata", new Object[0]));
        col.put("XTitle", ResManager.loadKDString("否", "CheckBoxField_1", "bos-metadata", new Object[0]));

        List<ComboItem> comboItems = new ArrayList<ComboItem>();
        comboItems.add(new ComboItem(0,
                new LocaleString(ResManager.loadKDString("是", "CheckBoxField_0", "bos-metadata", new Object[0])), "1"));
        comboItems.add(new ComboItem(0,
                new LocaleString(ResManager.loadKDString("否", "CheckBoxField_1", "bos-metadata", new Object[0])), "0"));

        col.put("ComboItems", comboItems);
        return col;
    }

    @Override
    public String getFilterControlType() {
        return "enum";
    }

    /**
     * Maps true to "1" and false to "0", matching the values of the enum items in the entity tree
     * node.
     */
    @Override
    public String getDBDefValue() {
        return getDefValue() ? "1" : "0";
    }
}
