/*
 * Maps rows of table T_META_DATASPELLDICT on the "sys.meta" route to a plain bean. The
 * SimplePropertyAttribute on each getter binds that property to its column and SQL type. The id is
 * the BIGINT primary key FID, and the other four properties are VARCHAR columns.
 */
package kd.bos.metadata.devportal;

import java.sql.Types;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * 汉字拼音映射表实体
 **/
@DataEntityTypeAttribute(tableName = "T_META_DATASPELLDICT", dbRouteKey = "sys.meta")
public class SpellMappingEntity {

	/**
	 * Primary key stored as FID; as a primitive long it is 0 until set.
	 */
	private long id;

    private String objId;

    private String type;

    private String fullSpell;

    private String firstSpell;

    public SpellMappingEntity() {
    }

    @SimplePropertyAttribute(isPrimaryKey = true, alias = "FID", dbType = Types.BIGINT)
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @SimplePropertyAttribute(alias = "FOBJID", dbType = Types.VARCHAR)
    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    @SimplePropertyAttribute(alias = "FTYPE", dbType = Types.VARCHAR)
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @SimplePropertyAttribute(alias = "FFULLSPELL", dbType = Types.VARCHAR)
    public String getFullSpell() {
        return fullSpell;
    }

    public void setFullSpell(String fullSpell) {
        this.fullSpell = fullSpell;
    }

    @SimplePropertyAttribute(alias = "FFIRSTSPELL", dbType = Types.VARCHAR)
    public String getFirstSpell() {
        return firstSpell;
    }

    public void setFirstSpell(String firstSpell) {
        this.firstSpell = firstSpell;
    }

}
