/*
 * Maps a design-time entity record to the table T_META_ENTITYDESIGN on route "sys.meta". It adds
 * an enabled flag, stored as CHAR with a default of true, and a modification date to DesignMeta.
 * It also remaps the inherited subsystem id to the column fSubsysId with a default of 0.
 */
package kd.bos.metadata.entity;

import java.util.Date;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.DesignMeta;

@DataEntityTypeAttribute(tableName="T_META_ENTITYDESIGN",dbRouteKey="sys.meta")
public class DesignEntityMeta extends DesignMeta{

	
	/**
	 * The field starts as true, which matches the declared default value.
	 */
	private boolean enabled=true;
	
	private Date modifyDate;
	
	@SimplePropertyAttribute(name="Enabled",alias="FENABLED",dbType=java.sql.Types.CHAR)
	@DefaultValueAttribute(value="true")
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@SimplePropertyAttribute(alias="FModifyDate",dbType=java.sql.Types.DATE)
	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}
	
	//实体的subsysid默认为0
	@Override
	@SimplePropertyAttribute(alias = "fSubsysId", dbType = java.sql.Types.INTEGER)
	@DefaultValueAttribute(value = "0")
	public Integer getSubSysId() {
		return subSysId;
	}
}
