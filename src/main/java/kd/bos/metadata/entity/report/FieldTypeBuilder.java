/*
 * Maps a field's fully qualified class name to the report column type string, such as "text",
 * "decimal" or "combofield", that ReportColumnBuilder writes onto each column. The static block
 * fills the table once, it can be extended or overridden at run time, and it is consulted before
 * the field's own report type.
 */
package kd.bos.metadata.entity.report;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.metadata.entity.commonfield.Field;

public class FieldTypeBuilder {

    private FieldTypeBuilder() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Shared by every caller for the life of the class. Keys are exact class names, so a subclass
     * of a listed field is not matched.
     */
    private static Map<String, String> fieldTypeMap = new HashMap<>();

    static {
        String commonPrefix = "kd.bos.metadata.entity.commonfield.";
        String bussinessPrefix = "kd.bos.metadata.entity.businessfield.";
        // Several field classes share one type string; for example, the four text-like fields all
        // map to "text".
        fieldTypeMap.put(commonPrefix +"AdminDivisionField", "text");
        fieldTypeMap.put(commonPrefix +"TextField", "text");
        fieldTypeMap.put(commonPrefix +"LargeTextField", "text");
        fieldTypeMap.put(commonPrefix +"TextAreaField", "text");
        fieldTypeMap.put(commonPrefix +"AttachmentCountField", "integer");
        fieldTypeMap.put(commonPrefix +"IntegerField", "integer");
        fieldTypeMap.put(commonPrefix +"BigIntField", "bigint");
        fieldTypeMap.put(commonPrefix +"DecimalField", "decimal");
        fieldTypeMap.put(commonPrefix +"DateTimeField", "date");
        fieldTypeMap.put(commonPrefix +"DateField", "date");
        fieldTypeMap.put(commonPrefix +"CheckBoxField", "checkbox");
        fieldTypeMap.put(commonPrefix +"PictureField", "picture");
        fieldTypeMap.put(commonPrefix +"RadioField", "boolean");
        fieldTypeMap.put(commonPrefix +"FormulaField", "formula");
        fieldTypeMap.put(commonPrefix +"ComboField", "combofield");
        fieldTypeMap.put(commonPrefix +"MulComboField", "combofield");
        fieldTypeMap.put(commonPrefix +"RadioOptGroupField", "combofield"); // 单选
        fieldTypeMap.put(commonPrefix +"CheckBoxGroupField", "combofield"); // 多选
        fieldTypeMap.put(commonPrefix +"StepperField", "stepper");

        // Business fields carry their own domain types; CreateDateField, ModifyDateField and
        // PrintTimeField reuse "date".
        fieldTypeMap.put(bussinessPrefix +"AmountField", "amount");
        fieldTypeMap.put(bussinessPrefix +"UnitField", "unit");
        fieldTypeMap.put(bussinessPrefix +"CurrencyField", "currency");
        fieldTypeMap.put(bussinessPrefix +"BasedataField", "basedata");
        fieldTypeMap.put(bussinessPrefix +"FlexField", "flex");
        fieldTypeMap.put(bussinessPrefix +"UserField", "user");
        fieldTypeMap.put(bussinessPrefix +"QtyField", "qty");
        fieldTypeMap.put(bussinessPrefix +"PriceField", "price");
        fieldTypeMap.put(bussinessPrefix +"CreateDateField", "date");
        fieldTypeMap.put(bussinessPrefix +"ModifyDateField", "date");
        fieldTypeMap.put(bussinessPrefix +"BillStatusField", "combofield");
        fieldTypeMap.put(bussinessPrefix +"ItemClassTypeField", "combofield");
        fieldTypeMap.put(bussinessPrefix +"MaterielField", "basedata");
        fieldTypeMap.put(bussinessPrefix +"BaseUnitqtyField", "baseunitqty");
        fieldTypeMap.put(bussinessPrefix +"PrintTimeField", "date");
        fieldTypeMap.put(bussinessPrefix +"PrintUserField", "user");
    }

    /**
     * Returns null for a name that has no entry.
     */
    public static String getFieldType(String fullFieldName) {

        return fieldTypeMap.get(fullFieldName);
    }

    public static String getFieldType(Field<?> field) {
        // Example: a DecimalField yields "decimal" from the table, while a field class absent from
        // the table, or mapped to a blank string, falls through to its own getRptColFieldType
        // value.
        String fieldType = getFieldType(field.getClass().getName());
        if(StringUtils.isNotBlank(fieldType)) {
            return fieldType;
        }
        return field.getRptColFieldType();
    }

    /**
     * Adds an entry or replaces an existing one, and the change affects every later lookup,
     * including those made while building report columns.
     */
    public static void setFieldType(String key, String value) {

        fieldTypeMap.put(key, value);
    }
}
