/*
 * Holds the fields and flags for a composite-key validator: the field list, whole-entity,
 * empty-value and multi-language flags, a custom prompt and checkadata. Only the EntityMetadata
 * overload of createValidate is overridden. It takes the base map, sets the CompositePKValidator
 * class and replaces "fields" with a list in which each stored field id is resolved to that
 * field's key in the given metadata.
 */
package kd.bos.metadata.entity.validation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.rule.FieldId;
import kd.sdk.annotation.SdkPublic;

/**
 * 业务校验扩展（字段组合唯一性检查）
 */
@SdkPublic
public class GrpfieldsuniqueValidation extends Validation implements Serializable {

    private static final long serialVersionUID = -6340148359226303411L;
    /**
     * Starts as an empty list so buildFields can iterate before any setter runs; setFields
     * replaces the list object itself rather than its contents.
     */
    private List<FieldId> fields = new ArrayList<FieldId>();
    private boolean isCheckAllEntity;
    private boolean isCheckEmptyValue;
    private boolean isCheckMultilang;
    private LocaleString customPromp;
    private boolean checkadata;

    @Override
    public Map<String, Object> createValidate(EntityMetadata metadata) {
        Map<String, Object> validator = super.createValidate();
        validator.put("class", "kd.bos.service.operation.validate.CompositePKValidator");
        validator.put("fields", buildFields(metadata));
        return validator;
    }

    /**
     * Resolves each stored id to the key of the field it names in metadata, keeping order; ids
     * with no matching field are passed through unchanged. Example: ids [A, B] where only A
     * resolves, to a field with key "name", yields [FieldId("name"), B].
     */
    private Object buildFields(EntityMetadata metadata) {
        List<FieldId> builtFields = new ArrayList<FieldId>();
        Field temp = null;
        for (FieldId f : fields) {
            temp = metadata.getFieldById(f.getId());
            builtFields.add(temp == null ? f : new FieldId(temp.getKey()));
        }
        return builtFields;
    }

    @SimplePropertyAttribute
    public boolean getIsCheckAllEntity() {
        return this.isCheckAllEntity;
    }

    public void setIsCheckAllEntity(boolean isAll) {
        this.isCheckAllEntity = isAll;
    }

    @SimplePropertyAttribute
    public boolean getIsCheckEmptyValue() {
        return this.isCheckEmptyValue;
    }

    public void setIsCheckEmptyValue(boolean isCheckEmptyValue) {
        this.isCheckEmptyValue = isCheckEmptyValue;
    }

    /**
     * 获取是否校验多语言
     */
    @SimplePropertyAttribute
    public boolean getIsCheckMultilang() {
        return isCheckMultilang;
    }

    /**
     * 设置是否校验多语言
     */
    public void setIsCheckMultilang(boolean checkMultilang) {
        this.isCheckMultilang = checkMultilang;
    }

    @SimplePropertyAttribute
    public LocaleString getCustomPromp() {
        return customPromp;
    }

    public void setCustomPromp(LocaleString customPromp) {
        this.customPromp = customPromp;
    }

    /**
     * Declared as a collection of FieldId items so serialization reads and writes each entry as a
     * FieldId.
     */
    @CollectionPropertyAttribute(collectionItemPropertyType = FieldId.class)
    public List<FieldId> getFields() {
        return fields;
    }

    public void setFields(List<FieldId> fields) {
        this.fields = fields;
    }

    @SimplePropertyAttribute
    public boolean isCheckadata() {
        return checkadata;
    }

    public void setCheckadata(boolean checkadata) {
        this.checkadata = checkadata;
    }
}
