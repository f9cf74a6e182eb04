/*
 * Defines an integer field backed by a PrintCountProp, whose record model is copied in when the
 * property is registered on a dynamic object type. The field reports itself locked in the new,
 * edit, view, submit and audit states. In the database it is a non-null BIGINT column defaulting
 * to '0', with NCLOB companion columns for the privacy copy (the name plus _pr) and for the
 * encrypted value when those flags are on. Both table creation and altering an existing table
 * produce these columns.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.List;

import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.database.DbMetadataTable;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.SqlObject;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.PrintCountProp;
import kd.bos.metadata.entity.commonfield.IDBField;
import kd.bos.metadata.entity.commonfield.IntegerField;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class PrintCountField extends IntegerField {
    private String recordModel;

    public String getLock() {
        return "new,edit,view,submit,audit";
    }

    protected DecimalProp createDynamicProperty() {
        return new PrintCountProp();
    }

    @SimplePropertyAttribute(name = "RecordModel")
    public String getRecordModel() {
        return this.recordModel;
    }

    public void setRecordModel(String recordModel) {
        this.recordModel = recordModel;
    }

    public DynamicProperty registerProperty(DynamicObjectType dt) {
        // The cast relies on the superclass registering a PrintCountProp, the type
        // createDynamicProperty returns.
        PrintCountProp printCountProp = (PrintCountProp) super.registerProperty(dt);
        printCountProp.setRecordModel(this.recordModel);
        return printCountProp;
    }

    public String getDBDefValue() {
        return "0";
    }

    public String getCreateTableFieldDesc() {
        // Stays empty when the field has no name. Otherwise every column clause ends with a comma;
        // for example, name qty with privacy on gives "qty BIGINT DEFAULT('0')  NOT NULL,qty_pr
        // NCLOB NULL,", so a caller can concatenate clauses directly.
        String fieldDesc = "";
        if ((getFieldName() != null) && (!getFieldName().isEmpty())) {
            fieldDesc = String.format("%s BIGINT DEFAULT('%s') %s", new Object[]{getFieldName(), getDBDefValue(), " NOT NULL"});
            StringBuilder regMetas = new StringBuilder();
            if (fieldDesc.length() > 0) {
                regMetas.append(fieldDesc).append(",");
                if (isPrivacyField()) {
                    regMetas.append(String.format("%s NCLOB NULL,", new Object[]{getFieldName() + "_pr"}));
                }
                if (isEncrypt()) {
                    regMetas.append(String.format("%s NCLOB NULL,", new Object[]{getEncryptFieldName()}));
                }
            }
            fieldDesc = regMetas.toString();
        }
        return fieldDesc;
    }

    /**
     * Appends one ALTER statement per column that the current table schema lacks, so columns that
     * already exist are not added twice; when the main column is added, its comment SQL is queued
     * through generateFieldsComment.
     */
    public void addAlterTableField(List<SqlObject> sqlList, String tableName, DbMetadataTable tableSchema, List<String> fieldsCommentSql) {
        if (!StringUtils.isEmpty(getFieldName())) {
            String sql;
            if (!IDBField.existsFieldInTableSchema(tableSchema, getFieldName())) {
                String fieldDesc = "";
                if ((getFieldName() != null) && (!getFieldName().isEmpty())) {
                    fieldDesc = String.format("%s BIGINT DEFAULT('%s') %s", new Object[]{getFieldName(), getDBDefValue(), " NOT NULL"});

                    if (fieldDesc.length() > 0) {
                        sql = String.format("ALTER TABLE %s ADD %s;", new Object[]{tableName, fieldDesc});
                        sqlList.add(new SqlObject(sql, new SqlParameter[0]));
                        generateFieldsComment(tableName, fieldsCommentSql);
                    }
                }
            }
            // The encrypt and privacy columns are checked separately from the main column, so they
            // are still added to a table that already has the main column.
            if ((isEncrypt()) && (!IDBField.existsFieldInTableSchema(tableSchema, getEncryptFieldName()))) {
                sql = String.format("ALTER TABLE %s ADD %s NCLOB NULL;", new Object[]{tableName, getEncryptFieldName()});
                sqlList.add(new SqlObject(sql, new SqlParameter[0]));
            }
            if ((isPrivacyField()) && (!IDBField.existsFieldInTableSchema(tableSchema, getFieldName() + "_pr"))) {
                sql = String.format("ALTER TABLE %s ADD %s NCLOB NULL;", new Object[]{tableName, getFieldName() + "_pr"});
                sqlList.add(new SqlObject(sql, new SqlParameter[0]));
            }
        }
    }
}
