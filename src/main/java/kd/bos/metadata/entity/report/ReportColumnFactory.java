/*
 * Creates report columns, either from an entry field by picking a builder class or directly from a
 * caption, a key and a few type settings. The static table maps field class names to builder class
 * names, with a "default" entry for everything else. createReportColumnBuilder resolves the
 * builder, obtains its instance from TypesContainer and delegates to it. Entries can be added or
 * replaced at run time, and each direct helper sets the same type string that FieldTypeBuilder
 * assigns to the matching field classes.
 */
package kd.bos.metadata.entity.report;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.cache.ThreadCache;
import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.report.ComboReportColumn;
import kd.bos.entity.report.DateTimeReportColumn;
import kd.bos.entity.report.DecimalReportColumn;
import kd.bos.entity.report.MulComboReportColumn;
import kd.bos.entity.report.ReportColumn;
import kd.bos.metadata.entity.businessfield.MulBasedataField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.control.EntryFieldAp;
import kd.sdk.annotation.SdkPublic;

/**
 * ReportColumn生成器
 *
 */
@SdkPublic
public class ReportColumnFactory {

    private ReportColumnFactory() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Keys are exact field class names plus "default"; values are builder class names. Several
     * field kinds share one builder; for example, the integer, decimal, amount and quantity fields
     * all use DecimalReportColumnBuilder.
     */
    private static Map<String, String> fieldTypeMap = new HashMap<>();
    /**
     * Only read and written through the two accessors below; createReportColumnBuilder reads the
     * thread cache entry of the same name instead.
     */
    private static boolean isQueryDataSource = false;

    static {
        // 建立字段类型/生成器的对应关系
        String commonPrefix = "kd.bos.metadata.entity.commonfield.";
        String bussinessPrefix = "kd.bos.metadata.entity.businessfield.";
        fieldTypeMap.put(commonPrefix +"MulComboField", MulComboReportColumnBuilder.class.getName());
        fieldTypeMap.put(commonPrefix +"ComboField", ComboReportColumnBuilder.class.getName());
        fieldTypeMap.put(commonPrefix +"RadioOptGroupField", RadioOptGroupReportColumnBuilder.class.getName()); // 单选
        fieldTypeMap.put(commonPrefix +"CheckBoxGroupField", CheckBoxGroupReportColumnBuilder.class.getName()); // 多选
        fieldTypeMap.put(commonPrefix +"DecimalField", DecimalReportColumnBuilder.class.getName());
        fieldTypeMap.put(commonPrefix +"IntegerField", DecimalReportColumnBuilder.class.getName());
        fieldTypeMap.put(commonPrefix +"BigIntField", DecimalReportColumnBuilder.class.getName());
        fieldTypeMap.put(commonPrefix +"StepperField", DecimalReportColumnBuilder.class.getName());
        fieldTypeMap.put(commonPrefix +"FormulaField", DecimalReportColumnBuilder.class.getName());
        fieldTypeMap.put(bussinessPrefix +"QtyField", DecimalReportColumnBuilder.class.getName());
        fieldTypeMap.put(bussinessPrefix +"AmountField", DecimalReportColumnBuilder.class.getName());
        fieldTypeMap.put(bussinessPrefix +"PriceField", DecimalReportColumnBuilder.class.getName());
        fieldTypeMap.put(bussinessPrefix +"BaseUnitqtyField", DecimalReportColumnBuilder.class.getName());
        fieldTypeMap.put(bussinessPrefix +"ItemClassTypeField", ComboReportColumnBuilder.class.getName());
        fieldTypeMap.put(bussinessPrefix +"BillStatusField", ComboReportColumnBuilder.class.getName());
        fieldTypeMap.put(commonPrefix +"RadioGroupField", ComboReportColumnBuilder.class.getName());
        fieldTypeMap.put(commonPrefix +"AttachmentCountField", DecimalReportColumnBuilder.class.getName());
        fieldTypeMap.put(bussinessPrefix +"PrintCountField", DecimalReportColumnBuilder.class.getName());
        fieldTypeMap.put(commonPrefix +"TimeField", TimeReportColumnBuilder.class.getName());
        fieldTypeMap.put(commonPrefix +"DateField", DateTimeReportColumnBuilder.class.getName());
        fieldTypeMap.put(commonPrefix +"DateTimeField", DateTimeReportColumnBuilder.class.getName());
        fieldTypeMap.put(bussinessPrefix +"MulBasedataField", MulBasedataReportColumnBuilder.class.getName());
        fieldTypeMap.put(commonPrefix +"TelephoneField", TextReportColumnBuilder.class.getName());
        fieldTypeMap.put(commonPrefix +"PictureField", PictureReportColumnBuilder.class.getName());
        fieldTypeMap.put(bussinessPrefix +"FlexField", FlexReportColumnBuilder.class.getName());
        // Fallback used when a field class has no entry.
        fieldTypeMap.put("default", ReportColumnBuilder.class.getName());
    }

    /**
     * The value must name a ReportColumnBuilder subclass, because createReportColumnBuilder casts
     * the instance it resolves. Replacing an existing key changes the builder for every later
     * call.
     */
    public static void setFieldType(String key, String value) {
        fieldTypeMap.put(key, value);
    }

    /**
     * Returns the builder class name, or null when the key is absent.
     */
    public static String getFieldType(String key) {
        return fieldTypeMap.get(key);
    }

    public static boolean isQueryDataSource() {
        return isQueryDataSource;
    }

    public static void setQueryDataSource(boolean isQueryDataSource) {
        ReportColumnFactory.isQueryDataSource = isQueryDataSource;
    }


    /**
     * 创建报表列
     *
     * @param field 字段
     * @return 报表列
     */
    public static ReportColumn createReportColumnBuilder(EntryFieldAp field) {
        Field<?> f = field.getField();
        String fieldType = f.getClass().getName();
        // Lookup is by exact class name, so a subclass of a listed field falls back to the default
        // builder unless it is registered itself.
        String className = fieldTypeMap.get(fieldType);

        if (className == null) {
            className = fieldTypeMap.get("default");
        }

        // A missing or non-Boolean cache value counts as false, so this choice is made per thread,
        // not through the static setter.
        Boolean isQueryDataSource = ThreadCache.get("isQueryDataSource") instanceof Boolean ? (Boolean) ThreadCache.get("isQueryDataSource") : Boolean.FALSE;
        // Example: a MulBasedataField is routed to MulBasedataReportColumnBuilder only when the
        // thread cache holds true; otherwise the plain builder produces a generic ReportColumn.
        if (f instanceof MulBasedataField && !isQueryDataSource) {// 非查询数据源时，多选基础资料使用默认生成器
            className = fieldTypeMap.get("default");
        }

        // The instance comes from TypesContainer by class name instead of being constructed here;
        // a class that is not a ReportColumnBuilder throws ClassCastException at this cast.
        ReportColumnBuilder builder = (ReportColumnBuilder) TypesContainer.getOrRegisterSingletonInstance(className);
        return builder.createReportColumn(field);
    }

    /**
     * Unlike createReportColumnBuilder, the helpers below take no entry field. Each sets the
     * caption, the key, a fixed type string and any extra argument, and leaves style, width and
     * visibility unset.
     */
    public static ReportColumn createTextColumn(LocaleString caption, String fieldKey) {
        ReportColumn column = new ReportColumn();
        column.setCaption(caption);
        column.setFieldKey(fieldKey);
        column.setFieldType("text");
        return column;
    }

    public static ReportColumn createIntegerColumn(LocaleString caption, String fieldKey) {
        ReportColumn column = new ReportColumn();
        column.setCaption(caption);
        column.setFieldKey(fieldKey);
        column.setFieldType("integer");
        return column;
    }

    /**
     * Uses DecimalReportColumn so the scale is carried alongside the "decimal" type.
     */
    public static ReportColumn createDecimalColumn(LocaleString caption, String fieldKey, int scale) {
        DecimalReportColumn column = new DecimalReportColumn();
        column.setCaption(caption);
        column.setFieldKey(fieldKey);
        column.setScale(scale);
        column.setFieldType("decimal");
        return column;
    }

    /**
     * Stores the given currency field key on the column under the "amount" type.
     */
    public static ReportColumn createAmountColumn(LocaleString caption, String fieldKey, String currencyField) {
        ReportColumn column = new ReportColumn();
        column.setCaption(caption);
        column.setFieldKey(fieldKey);
        column.setCurrencyField(currencyField);
        column.setFieldType("amount");
        return column;
    }

    /**
     * Same shape as the amount helper but typed "price".
     */
    public static ReportColumn createPriceColumn(LocaleString caption, String fieldKey, String currencyField) {
        ReportColumn column = new ReportColumn();
        column.setCaption(caption);
        column.setFieldKey(fieldKey);
        column.setCurrencyField(currencyField);
        column.setFieldType("price");
        return column;
    }

    /**
     * Shares the "combofield" type with the multi-select helper below; only the column class
     * differs.
     */
    public static ReportColumn createComboColumn(LocaleString caption, String fieldKey, int showStyle, List<ValueMapItem> comboItems) {
        ComboReportColumn column = new ComboReportColumn();
        column.setCaption(caption);
        column.setFieldKey(fieldKey);
        column.setComboShowStyle(showStyle);
        column.setComboItems(comboItems);
        column.setFieldType("combofield");
        return column;
    }

    /**
     * Multi-select variant: a MulComboReportColumn with the same "combofield" type.
     */
    public static ReportColumn createMulComboColumn(LocaleString caption, String fieldKey, int showStyle, List<ValueMapItem> comboItems) {
        MulComboReportColumn column = new MulComboReportColumn();
        column.setCaption(caption);
        column.setFieldKey(fieldKey);
        column.setComboShowStyle(showStyle);
        column.setComboItems(comboItems);
        column.setFieldType("combofield");
        return column;
    }

    /**
     * Links the quantity column to the given measure-unit field key.
     */
    public static ReportColumn createQtyColumn(LocaleString caption, String fieldKey, String measureUnitField) {
        ReportColumn column = new ReportColumn();
        column.setCaption(caption);
        column.setFieldKey(fieldKey);
        column.setMeasureUnitField(measureUnitField);
        column.setFieldType("qty");
        return column;
    }

    /**
     * Stores the entity id and display property used for base-data values under the "basedata"
     * type.
     */
    public static ReportColumn createBaseDataColumn(LocaleString caption, String fieldKey, String entityId, String displayProp) {
        ReportColumn column = new ReportColumn();
        column.setCaption(caption);
        column.setFieldKey(fieldKey);
        column.setEntityId(entityId);
        column.setDisplayProp(displayProp);
        column.setFieldType("basedata");
        return column;
    }

    /**
     * Builds a plain ReportColumn, not a FlexReportColumn, so no split settings are set.
     */
    public static ReportColumn createFlexColumn(LocaleString caption, String fieldKey, String entityId, String displayProp) {
        ReportColumn column = new ReportColumn();
        column.setCaption(caption);
        column.setFieldKey(fieldKey);
        column.setEntityId(entityId);
        column.setDisplayProp(displayProp);
        column.setFieldType("flex");
        return column;
    }

    /**
     * The type string is taken from the caller instead of being fixed.
     */
    public static ReportColumn createBaseDataPropColumn(LocaleString caption, String fieldKey, String refBasedataProp, String displayProp, String fieldType) {
        ReportColumn column = new ReportColumn();
        column.setCaption(caption);
        column.setFieldKey(fieldKey);
        column.setRefBasedataProp(refBasedataProp);
        column.setDisplayProp(displayProp);
        column.setFieldType(fieldType);
        return column;
    }

    /**
     * A DateTimeReportColumn carries the given mask with the "date" type, the same type
     * FieldTypeBuilder gives both date and date-time fields.
     */
    public static ReportColumn createDateTimeColumn(LocaleString caption, String fieldKey, String mask) {
        DateTimeReportColumn column = new DateTimeReportColumn();
        column.setCaption(caption);
        column.setFieldKey(fieldKey);
        column.setMask(mask);
        column.setFieldType("date");
        return column;
    }
}
