/*
 * Fills a report column from an entry field's layout and metadata: the field type from
 * FieldTypeBuilder, type-specific extras such as decimal scale, base-data display property or
 * check-box titles, picture handling, and the common caption, width, visibility and style.
 * Subclasses build their own column class and call the two-argument method to get these shared
 * properties before adding their own.
 */
package kd.bos.metadata.entity.report;

import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.report.ColumnStyle;
import kd.bos.entity.report.PictureReportColumn;
import kd.bos.entity.report.ReportColumn;
import kd.bos.form.field.BasedataPropEdit;
import kd.bos.metadata.entity.businessfield.BasedataField;
import kd.bos.metadata.entity.businessfield.BasedataPropField;
import kd.bos.metadata.entity.businessfield.MulBasedataField;
import kd.bos.metadata.entity.commonfield.CheckBoxField;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.control.EntryFieldAp;

/**
 * ReportColumn生成器
 *
 */
public class ReportColumnBuilder {

    /**
     * Used for fields without a dedicated builder; yields a plain ReportColumn.
     */
    public ReportColumn createReportColumn(EntryFieldAp field) {

        ReportColumn column = new ReportColumn();
        createReportColumn(field, column);

        return column;
    }

    public void createReportColumn(EntryFieldAp field, ReportColumn column) {
        ColumnStyle style = new ColumnStyle();
        style.setTextAlign(field.getTextAlign());

        Field<?> f = field.getField();
        // 列字段类型
        String fieldType = FieldTypeBuilder.getFieldType(f);
        // A null type leaves whatever type the column already has.
        if (fieldType != null) {
            column.setFieldType(fieldType);
        }

        // 基础资料扩展属性
        if (f instanceof BasedataPropField) {
            // Base-data property fields take their referenced property and display property from
            // the server editor, and skip the decimal, check-box and data-source branches below.
            BasedataPropEdit edit = (BasedataPropEdit) f.buildServerEditor();
            column.setRefBasedataProp(edit.getRefBasedataProp());
            column.setDisplayProp(edit.getRefDisplayProp());
        } else {
            // 小数属性
            if (f instanceof DecimalField) {
                column.setScale(((DecimalField) f).getScale());
                // Example: a decimal column aligned "default", "DEFAULT" or blank is set to
                // "right", while "left" or "center" keeps the value set above.
                if ("default".equalsIgnoreCase(field.getTextAlign()) || StringUtils.isBlank(field.getTextAlign())) {
                    style.setTextAlign("right");
                }
            } else if (f instanceof BasedataField) {
                // 基础资料属性
                column.setDisplayProp(((BasedataField) f).getDisplayProp());
            } else if (f instanceof MulBasedataField) {
                column.setDisplayProp(((MulBasedataField) f).getDisplayProp());
            } else if (f instanceof CheckBoxField) {
                // 复选框属性
                column.setCheckBoxReportShowStyle(field.getCheckBoxReportShowStyle());
                column.setOTitleReport(field.getOTitleReport());
                column.setXTitleReport(field.getXTitleReport());
            }

            // Example: data source field "FQty" becomes data index "fqty"; an empty data source
            // field leaves the index unset.
            if (!StringUtils.isEmpty(field.getDataSourceField())) {
                // 数据源字段转为小写作为数据索引
                column.setDateIndex(field.getDataSourceField().toLowerCase());
            }
        }

        // 图片类型字段转化
        Map<String, Object> editor = f.createEditor();
        // Any field whose editor reports type "picture" is flagged as a picture. Only a
        // PictureReportColumn also receives the lockPreview setting, and only when the editor
        // carries that key.
        if ("picture".equals(editor.get("type"))) {
            column.setPicture(true);
            if (column instanceof PictureReportColumn) {
                if (editor.containsKey("lockPreview")) {
                    PictureReportColumn pictureReportColumn = (PictureReportColumn) column;
                    pictureReportColumn.setEntryLockPreview((Boolean) editor.get("lockPreview"));
                }
            }
        }

        // 列样式
        column.setFieldKey(field.getKey());
        column.setCaption(field.getName());
        column.setWidth(field.getWidth());
        if (field.getField() instanceof DecimalField) {
            column.setNeedFormat(((DecimalField) f).isNeedFormat());
            column.setZeroShow((((DecimalField) field.getField()).isZeroShow()));
        }
        column.setCtlTips(field.getCtlTips());
        // Hidden when the visibility setting is empty or the field is marked invisible.
        column.setHide(StringUtils.isEmpty(field.getVisible()) || field.isInvisible());
        column.setHyperlink(field.isHyperlink());
        column.setFreeze(field.isFreeze());
        column.setTableHeaderCellBackColor(field.getTableHeaderCellBackColor());
        style.setForeColor(field.getForeColor());
        style.setBackColor(field.getBackColor());

        style.setRadius(field.getRadius());
        style.setFontSize(field.getFontSize());
        column.setStyle(style);

    }
}
