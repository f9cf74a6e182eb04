/*
 * Describes a radio-button field stored as a BooleanProp marked as a system field. Radios are tied
 * together by the group string, which holds the id of another field. createEditor replaces that id
 * with the key of the matching FieldAp on the form when one is found. resetItemId remaps the group
 * through the id map, so that copied radios keep their grouping. The group and the items are also
 * passed to the server-side RadioEdit.
 */
package kd.bos.metadata.entity.commonfield;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.BooleanProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.RadioEdit;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.control.FieldAp;
import kd.sdk.annotation.SdkPublic;

/**
 * 单选按钮字段
 */
@SdkPublic
public class RadioField extends Field<BooleanProp> {

    private String group;
    private String items;

    @SimplePropertyAttribute
    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    @SimplePropertyAttribute
    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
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
    public Map<String, Object> createEditor() {
        Map<String, Object> ctlRet = super.createEditor();
        ctlRet.put("type", "radio");
        // Items are sent to the client unchanged, as the value "v".
        ctlRet.put("v", items);
        if (StringUtils.isNotBlank(group)) {
            ctlRet.put("group", group);

            // Finds the first FieldAp whose field id equals the group, ignoring case, and sends
            // that control's key instead. If there is no form metadata or no match, the raw group
            // id is sent.
            if (formMetadata != null) {
                Optional<ControlAp<?>> first = formMetadata.getItems().stream().filter(i -> (i instanceof FieldAp) && StringUtils.equalsIgnoreCase(this.group, ((FieldAp) i).getFieldId())).findFirst();
                if (first.isPresent()) {
                    FieldAp fieldAp = (FieldAp) first.get();
                    ctlRet.put("group", fieldAp.getKey());
                }
            }
        }
        return ctlRet;
    }

    @Override
    protected BooleanProp createDynamicProperty() {
        BooleanProp prop = new BooleanProp();
        prop.setSysField(true);
        return prop;
    }

    @Override
    public void resetItemId(Map<String, String> idMap) {
        super.resetItemId(idMap);

        // When the id map has no entry for the current group, the group is left unchanged.
        String newid = idMap.get(this.getGroup());
        if (newid != null) {
            this.setGroup(newid);
        }
    }

    @Override
    public List<Map<String, Object>> createEntityTreeNodes(boolean isAllNode) {
        // Returns a new empty list, so radio fields contribute no nodes to the entity tree.
        return new ArrayList<Map<String, Object>>();
    }

    @Override
    public String getFilterControlType() {
        return "enum";
    }

    @Override
    protected FieldEdit createServerEditor() {
        return new RadioEdit();
    }

    @Override
    protected void setServerEditorProperties(FieldEdit editor) {
        // The cast requires the editor passed in to be a RadioEdit, such as the one
        // createServerEditor returns; any other editor type throws ClassCastException.
        RadioEdit radioEdit = (RadioEdit) editor;
        super.setServerEditorProperties(editor);
        radioEdit.setGroup(this.getGroup());
        radioEdit.setItems(this.getItems());
    }
}
