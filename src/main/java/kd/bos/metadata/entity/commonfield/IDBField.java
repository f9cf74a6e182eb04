/*
 * Builds SQL column definitions, ALTER TABLE statements and column COMMENT statements for a field,
 * based on its JDBC type code, length, precision, scale and default value. genFieldDesc maps the
 * type code to a single column clause. getCreateTableFieldDesc chains that clause into a CREATE
 * TABLE fragment. addAlterTableField checks an existing table schema and queues ALTER statements
 * only for columns that are missing. In both paths, encrypted and privacy fields get extra NCLOB
 * companion columns, named by getEncryptFieldName() and fieldName + "_pr". Column comments are
 * produced only when a tenant system property turns them on.
 */
package kd.bos.metadata.entity.commonfield;

import java.sql.Types;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.RefObject;
import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.database.DbMetadataColumn;
import kd.bos.dataentity.metadata.database.DbMetadataTable;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.SqlObject;
import kd.bos.session.SystemPropertyUtils;
import kd.sdk.annotation.SdkPublic;

/**
 * 提供默认实现
 */
@SdkPublic
public interface IDBField {

    /**
     * Fallback clause for type codes genFieldDesc does not match: a fixed NVARCHAR(50) with a
     * blank default, whatever getFieldLen returns.
     */
    String NVARCHAR_DEFAULT_SQL = "%s NVARCHAR(50) DEFAULT(' ') NOT NULL";

    String BIG_INT ="%s BIGINT";

    /**
     * The first placeholder is the column name and the second is the default value, which is
     * written unquoted.
     */
    String BIG_INT_NOTNULL = "%s BIGINT DEFAULT(%s) NOT NULL";

    /**
     * The trailing comma lets several of these be appended one after another in
     * getCreateTableFieldDesc.
     */
    String NCLOB_NULL = "%s NCLOB NULL,";
    /**
     * 添加字段 ALTER 语句模板
     */
    String ALTER_ADD_SQL = "ALTER TABLE %s ADD %s;";
    /**
     * 添加 NCLOB 字段 ALTER 语句模板
     */

    String ALTER_ADD_NCLOB_SQL = "ALTER TABLE %s ADD %s NCLOB NULL;";
    /**
     * Positional placeholders are table, column, then comment text; generateFieldsComment doubles
     * single quotes in the text before filling it in.
     */
    String COMMENT_KSQL = "COMMENT ON COLUMN %1$s.%2$s IS '%3$s';";
    /**
     * Length used by the NVARCHAR and VARCHAR branches, so by default a string column becomes
     * NVARCHAR(50).
     */
    default int getFieldLen() {
        return 50;
    }

    /**
     * Used with getScale by the DECIMAL branch; with both defaults, a field named fprice yields
     * "fprice DECIMAL(23,10)".
     */
    default int getPrecision() {
        return 23;
    }

    default int getScale() {
        return 10;
    }

    int getFieldDBType();

    /**
     * A single space; string and CHAR columns put it inside quotes, giving DEFAULT(' ').
     */
    default String getDBDefValue() {
        return " ";
    }

    String getFieldName();

    /**
     * Returns "" when the field has no name, and every caller skips an empty result by checking
     * its length.
     */
    static String genFieldDesc(IDBField field) {
        String fieldDesc = "";
        if (field.getFieldName() == null || field.getFieldName().isEmpty()) {
            return fieldDesc;
        }
        switch (field.getFieldDBType()) {
            case Types.NVARCHAR:
                fieldDesc = String.format("%s NVARCHAR(%s) DEFAULT('%s') NOT NULL", field.getFieldName(), field.getFieldLen(), field.getDBDefValue());
                break;
            // VARCHAR fields are also created as NVARCHAR columns, using the same length and
            // default as NVARCHAR.
            case Types.VARCHAR:
                fieldDesc = String.format("%s NVARCHAR(%s) DEFAULT('%s') NOT NULL", field.getFieldName(), field.getFieldLen(), field.getDBDefValue());
                break;
            // CHAR columns are always one character wide; getFieldLen is not consulted.
            case Types.CHAR:
                fieldDesc = String.format("%s CHAR(1) DEFAULT('%s') NOT NULL", field.getFieldName(), field.getDBDefValue());
                break;
            // The column is NOT NULL with an unquoted default only when the default is non-blank,
            // e.g. default "0" gives "fqty BIGINT DEFAULT(0) NOT NULL"; otherwise it is a plain
            // nullable BIGINT.
            case Types.BIGINT:
                String dbDefValue = field.getDBDefValue();
                fieldDesc = StringUtils.isNotBlank(dbDefValue) ? String.format(BIG_INT_NOTNULL, field.getFieldName(), dbDefValue) : String.format(BIG_INT, field.getFieldName());
                break;
            // Unlike BIGINT, the INTEGER default is wrapped in quotes inside DEFAULT('...').
            case Types.INTEGER:
                String defValue = field.getDBDefValue();
                fieldDesc = StringUtils.isNotBlank(defValue) ? String.format("%s INT DEFAULT('%s') %s", field.getFieldName(), defValue, " NOT NULL") : String.format("%s INT", field.getFieldName());
                break;
            case Types.DECIMAL:
                fieldDesc = String.format("%s DECIMAL(%s,%s)", field.getFieldName(), field.getPrecision(), field.getScale());
                break;
            case Types.DATE:
                fieldDesc = field.getFieldName() + " DATETIME ";
                break;
            case 2022:
                fieldDesc = String.format("%s GEOGRAPHY", field.getFieldName());
                break;
            case Types.BLOB:
                fieldDesc = String.format("%s BLOB NULL", field.getFieldName());
                break;
            case Types.NCLOB:
                fieldDesc =  String.format("%s NCLOB NULL", field.getFieldName());
                break;
            case Types.SQLXML:
                fieldDesc = String.format("%s XMLTYPE NULL", field.getFieldName());
                break;
            default:
                fieldDesc = String.format(NVARCHAR_DEFAULT_SQL, field.getFieldName());
        }
        return fieldDesc;
    }

    /**
     * Returns "" for an unnamed field. Otherwise it returns the main column followed by the
     * privacy column and then the encrypt column, each ending with a comma, e.g. "fname
     * NVARCHAR(50) DEFAULT(' ') NOT NULL,".
     */
    default String getCreateTableFieldDesc() {
        String fieldDesc = genFieldDesc(this);
        StringBuilder sb = new StringBuilder();
        if (fieldDesc.length() > 0) {
            sb.append(fieldDesc).append(",");
            if (isPrivacyField()) {
                sb.append(String.format(NCLOB_NULL, getFieldName() + "_pr"));
            }
            if (isEncrypt()) {
                sb.append(String.format(NCLOB_NULL, getEncryptFieldName()));
            }
        }

        return sb.toString();
    }

    boolean isEncrypt();

    String getEncryptFieldName();

    default boolean isPrivacyField() {
        return (this instanceof IPrivacyField && (((IPrivacyField) this).getPrivacyType() > 0));
    }

    //TODO: 没有解决实体新增字段的类型变更（例如：nvarchar2 --> 单据编号）
    default void addAlterTableField(List<SqlObject> sqlList, String tableName, DbMetadataTable tableSchema) {
        // An unnamed field contributes no statements, including none for its encrypt or privacy
        // companion columns.
        if (StringUtils.isEmpty(getFieldName())) {
            return;
        }

        // A null schema makes existsFieldInTableSchema return false, so in that case every column
        // is queued for adding.
        if (!existsFieldInTableSchema(tableSchema, getFieldName())) {
            String fieldDesc = genFieldDesc(this);
            if (fieldDesc.length() > 0) {
                String sql = String.format(ALTER_ADD_SQL, tableName, fieldDesc);
                sqlList.add(new SqlObject(sql, new SqlParameter[0]));
            }
        }

        // Checked separately from the main column, so a companion column missing from a table that
        // already has the main column is still added.
        if (isEncrypt() && !existsFieldInTableSchema(tableSchema, getEncryptFieldName())) {
            String sql = String.format(ALTER_ADD_NCLOB_SQL, tableName, getEncryptFieldName());
            sqlList.add(new SqlObject(sql, new SqlParameter[0]));
        }

        if (isPrivacyField() && !existsFieldInTableSchema(tableSchema, getFieldName() + "_pr")) {
            String sql = String.format(ALTER_ADD_NCLOB_SQL, tableName, getFieldName() + "_pr");
            sqlList.add(new SqlObject(sql, new SqlParameter[0]));
        }
    }

    /**
     * Same as the three-argument overload, except that a COMMENT statement is also collected, and
     * only when the main column itself is newly added; companion columns get none.
     */
    default void addAlterTableField(List<SqlObject> sqlList, String tableName, DbMetadataTable tableSchema, List<String> fieldsCommentSql) {
        if (StringUtils.isEmpty(getFieldName())) {
            return;
        }

        if (!existsFieldInTableSchema(tableSchema, getFieldName())) {
            String fieldDesc = genFieldDesc(this);
            if (fieldDesc.length() > 0) {
                String sql = String.format(ALTER_ADD_SQL, tableName, fieldDesc);
                sqlList.add(new SqlObject(sql, new SqlParameter[0]));
                this.generateFieldsComment(tableName, fieldsCommentSql);
            }
        }

        if (isEncrypt() && !existsFieldInTableSchema(tableSchema, getEncryptFieldName())) {
            String sql = String.format(ALTER_ADD_NCLOB_SQL, tableName, getEncryptFieldName());
            sqlList.add(new SqlObject(sql, new SqlParameter[0]));
        }

        if (isPrivacyField() && !existsFieldInTableSchema(tableSchema, getFieldName() + "_pr")) {
            String sql = String.format(ALTER_ADD_NCLOB_SQL, tableName, getFieldName() + "_pr");
            sqlList.add(new SqlObject(sql, new SqlParameter[0]));
        }
    }

    /**
     * False when the schema is null or the name is empty; otherwise it is the result of the column
     * lookup, and the value the lookup fills in is discarded.
     */
    static boolean existsFieldInTableSchema(DbMetadataTable tableSchema, String fieldName) {

        boolean exists = false;
        if (tableSchema != null && !StringUtils.isEmpty(fieldName)) {
            DbMetadataColumn value = null;
            exists = tableSchema.getColumns().TryGetValue(fieldName, new RefObject<>(value));
            return exists;

        }
        return exists;
    }

    default void generateFieldsComment(String tableName, List<String> fieldsCommentSql) {
        // Comments are produced only when the tenant's "add.fieldcomment" property is on and the
        // field is a Field, whose localized display name becomes the comment text.
        if (SystemPropertyUtils.getBooleanExt(RequestContext.get().getTenantId(), "add.fieldcomment")
                && this instanceof Field) {
            LocaleString fieldLocalName = ((Field)this).getName();
            String fieldName = this.getFieldName();
            if (fieldLocalName != null && StringUtils.isNotBlank(fieldName)) {
                String comment = fieldLocalName.getLocaleValue();
                if (comment != null) {
                    // 单引号转义，避免破坏注释语句
                    comment = comment.replace("'", "''");
                }
                fieldsCommentSql.add(String.format(COMMENT_KSQL, tableName, fieldName, comment));
            }
        }
    }
}
