/*
 * A rich-text field backed by a RichTextProp and edited on the server through RichTextEdit. Its
 * client editor has the type "richtext" and adds an empty-text tip and an auto-height lock only
 * when they are set. The field is excluded from entity tree nodes and from Qing analysis.
 */
package kd.bos.metadata.entity.commonfield;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.RichTextProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.RichTextEdit;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class RichTextField extends Field<RichTextProp> {

    private String emptyText;
    private boolean lockAutoHeight;

    @SimplePropertyAttribute(name = "EmptyText")
    public String getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }
    
    @SimplePropertyAttribute(name = "RichTextLockAutoHeight")
    public boolean isLockAutoHeight() {
        return lockAutoHeight;
    }

    public void setLockAutoHeight(boolean lockAutoHeight) {
        this.lockAutoHeight = lockAutoHeight;
    }

    @Override
    public int getFieldDBType() {
        return 2011;
    }

    @Override
    protected FieldEdit createServerEditor() {
        return new RichTextEdit();
    }

    @Override
    protected RichTextProp createDynamicProperty() {
        return new RichTextProp();
    }

    @Override
    public Map<String, Object> createEditor() {
        Map<String, Object> editor = super.createEditor();
        editor.put("type", "richtext");

        // A blank or null empty text adds no "emptytip" key, so the client falls back to its own
        // placeholder.
        if (StringUtils.isNotBlank(this.getEmptyText())) {
            editor.put("emptytip", this.getEmptyText());
        }
        // The key is added only when the value is true, so a missing "lockAutoHeight" key means
        // false.
        if (isLockAutoHeight()) {
            editor.put("lockAutoHeight", isLockAutoHeight());
        }
        return editor;
    }

    @Override
    public List<Map<String, Object>> createEntityTreeNodes(boolean isAllNode) {
        // The returned list is immutable, so callers cannot add nodes to it.
        return Collections.emptyList();
    }

    @Override
    public boolean isSupportQingAnalysis()
    {
        return false;
    }
}
