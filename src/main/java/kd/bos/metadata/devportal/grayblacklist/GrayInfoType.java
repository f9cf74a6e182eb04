/*
 * Binds each gray scope to the id column, number column and table name of its own blacklist table.
 * Code in this package can then pick the columns and table from the scope value alone. The enum
 * and its getters are package-private, so only classes in this package can use them.
 */
package kd.bos.metadata.devportal.grayblacklist;

/**
 * 灰度类型 包含： <br/>
 * cloud : 云、应用、元数据均为灰度对象 <br/>
 * app: 应用、元数据均为灰度对象 <br/>
 * entity: 元数据均为灰度对象 <br/>
 */
enum GrayInfoType {
    // 云灰度
    CLOUD("FCLOUDID", "FCLOUDNUM", "T_META_CLOUDBLACKLIST"),
    // 应用灰度
    APP("FAPPID", "FAPPNUM", "T_META_APPBLACKLIST"),
    // 元数据灰度
    ENTITY("FENTITYID", "FENTITYNUM", "T_META_ENTITYBLACKLIST");

    /**
     * The fields are set only by the constructor; the getters return them unchanged.
     */
    String idField;
    String numberField;
    String tableName;

    GrayInfoType(String idField, String numberField, String tableName) {
        this.idField = idField;
        this.numberField = numberField;
        this.tableName = tableName;
    }

    String getIdField() {
        return idField;
    }

    String getNumberField() {
        return numberField;
    }

    String getTableName() {
        return tableName;
    }
}
