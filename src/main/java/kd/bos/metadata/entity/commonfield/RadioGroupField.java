/*
 * A combo field rendered as a radio-button group. On the client its editor has the type
 * "radiogroup" and carries the default value and caption; on the server it uses RadioGroupEdit. In
 * the entity tree it appears as a multi-select enum column.
 */
package kd.bos.metadata.entity.commonfield;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.RadioGroupEdit;
import kd.sdk.annotation.SdkPublic;

/**
 * 单选按钮分组字段
 */
@SdkPublic
public class RadioGroupField extends ComboField {
    private static final long serialVersionUID = -7880558289153268940L;
	private int mobFieldStyle = 0;
    
    /**
     * 获取移动端字段展示风格
     */
    @SimplePropertyAttribute
    @DefaultValueAttribute("0")
    public int getMobFieldStyle() {
		return mobFieldStyle;
	}
    
    @Override
	protected FieldEdit createServerEditor() {
    	return new RadioGroupEdit();
    }

	public void setMobFieldStyle(int mobFieldStyle) {
		this.mobFieldStyle = mobFieldStyle;
	}

	@Override
    public Map<String, Object> createEditor() {
        Map<String, Object> ctlRet = super.createEditor();
        ctlRet.put("type", "radiogroup");
        ctlRet.put("v", this.getDefValue());
        ctlRet.put("caption", this.getName());
        // The mobile style is sent only when it is positive, so the default 0, and any negative
        // value, leave the client default in place.
        if(this.getMobFieldStyle() > 0) {
            ctlRet.put("fieldstyle", this.getMobFieldStyle());
        }
        
        return ctlRet;
    }

    @Override
    public Map<String, Object> createEntityTreeNode() {
        Map<String, Object> col = super.createEntityTreeNode();
        // For filtering, the field is shown as a multi-select checkbox-list enum column; its two
        // titles are the localized resources "是" and "否" (yes and no).
        col.put("Type", "CheckBoxListColumnAp");
        col.put("CommonFilterApType", "CommonCheckBoxFilterColumnAp");
        col.put("DataType", "enum");
        col.put("IsMulti", true);
        col.put("Custom", false);
        col.put("OTitle", ResManager.loadKDString("是", "RadioGroupField_0", "bos-metadata", new Object[0]));
        col.put("XTitle", ResManager.loadKDString("否", "RadioGroupField_1", "bos-metadata", new Object[0]));
        return col;
    }
}
