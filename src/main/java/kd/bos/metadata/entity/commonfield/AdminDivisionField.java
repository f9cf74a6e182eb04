/*
 * Describes an administrative-division picker field. It builds an AdminDivisionProp runtime
 * property and copies only the default value into it. It pairs the property with an
 * AdminDivisionEdit server editor and a client editor of cascade-menu type. The empty text goes
 * only to the client editor, and the filter condition is kept as nested metadata.
 */
package kd.bos.metadata.entity.commonfield;

import java.util.Map;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.property.AdminDivisionProp;
import kd.bos.form.ClientControlTypes;
import kd.bos.form.field.AdminDivisionEdit;
import kd.bos.form.field.FieldEdit;
import kd.sdk.annotation.SdkPublic;

/**
 * 行政区域选择字段
 * 
 */
@SdkPublic
public class AdminDivisionField extends Field<AdminDivisionProp> {

    private String defValue;
    private LocaleString emptyText;
    /**
     * Serialized as a nested complex property, unlike the scalar default value and empty text.
     */
    private FilterCondition filter;

    @ComplexPropertyAttribute
    public FilterCondition getFilter() {
        return filter;
    }

    public void setFilter(FilterCondition filter) {
        this.filter = filter;
    }

    @SimplePropertyAttribute
    public String getDefValue() {
        return defValue;
    }

    public void setDefValue(String defValue) {
        this.defValue = defValue;
    }

    @SimplePropertyAttribute
    public LocaleString getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(LocaleString emptyText) {
        this.emptyText = emptyText;
    }

    @Override
    protected AdminDivisionProp createDynamicProperty() {
        return new AdminDivisionProp();
    }

    /**
     * The base class fills in the common settings first, then this copies the default value over
     * them; emptyText and filter are not passed to the runtime property.
     */
    @Override
    protected void setDynamicProperty(AdminDivisionProp prop) {
        super.setDynamicProperty(prop);

        prop.setDefValue(this.getDefValue());
    }

    @Override
    protected FieldEdit createServerEditor() {
        return new AdminDivisionEdit();
    }

    /**
     * Takes the base editor map and replaces its "type" with the cascade-menu control. "emptytip"
     * is added only when the localized text is not blank, so a null or blank text leaves the key
     * out entirely.
     */
    @Override
    public Map<String, Object> createEditor() {
        Map<String, Object> ctlRet = super.createEditor();

        ctlRet.put("type", ClientControlTypes.CascadeMenu);

        if (StringUtils.isNotBlank(getEmptyText())) {
            ctlRet.put("emptytip", getEmptyText());
        }

        return ctlRet;
    }
}
