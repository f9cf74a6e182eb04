/*
 * Holds one row of table t_meta_bizobj_ext on the sys.meta route, with each getter's
 * SimplePropertyAttribute mapping the property to a column alias and SQL type. The preview service
 * reads a row by id through BusinessDataReader. It then uses status to decide whether to act, and
 * formdata or entitydata to replace design-time XML.
 */
package kd.bos.metadata.extensible;

import java.sql.Types;
import java.util.Date;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * 扩展元数据
 * 
 */
@DataEntityTypeAttribute(tableName = "t_meta_bizobj_ext", dbRouteKey = "sys.meta")
public class BizObjExtMeta {
	private String id;
	private String masterid;
	/** 原始元数据ID */
	private String parentid;
	/** 元数据、字段新增状态 */ 
	private String status;
	private String formdata;
	private String entitydata;
	/** 注册参数类型 */
	private String modelType;
	/** 应用id */
	private String bizAppId;
	/** 修改日期 */
	private Date modifyDate;
	/** 修改人 */
	private long modifierId;

	/**
	 * FID is the primary key, and it is the id the preview service passes to
	 * BusinessDataReader.read, the same value held in the preview thread-local.
	 */
	@SimplePropertyAttribute(isPrimaryKey = true, alias = "FID", dbType = Types.VARCHAR)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@SimplePropertyAttribute(alias = "FMASTERID", dbType = Types.VARCHAR)
	public String getMasterid() {
		return masterid;
	}

	public void setMasterid(String masterid) {
		this.masterid = masterid;
	}

	@SimplePropertyAttribute(alias = "FPARENTID", dbType = Types.VARCHAR)
	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	/**
	 * The preview service only acts when this is "1" or "2"; null or any other value makes it
	 * return without change.
	 */
	@SimplePropertyAttribute(alias = "fstatus", dbType = Types.VARCHAR)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * When not blank, this replaces the data XML of a DesignFormMeta under preview; a blank value
	 * leaves that XML as it was.
	 */
	@SimplePropertyAttribute(alias = "fformdata_tag", dbType = Types.VARCHAR)
	public String getFormdata() {
		return formdata;
	}

	public void setFormdata(String formdata) {
		this.formdata = formdata;
	}

	/**
	 * The entity counterpart of formdata: when not blank, it replaces the data XML of a
	 * DesignEntityMeta under preview.
	 */
	@SimplePropertyAttribute(alias = "fentitydata_tag", dbType = Types.VARCHAR)
	public String getEntitydata() {
		return entitydata;
	}

	public void setEntitydata(String entitydata) {
		this.entitydata = entitydata;
	}

	@SimplePropertyAttribute(alias = "fmodeltype", dbType = Types.VARCHAR)
	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	@SimplePropertyAttribute(alias = "fappid", dbType = Types.VARCHAR)
	public String getBizAppId() {
		return bizAppId;
	}

	public void setBizAppId(String bizAppId) {
		this.bizAppId = bizAppId;
	}

	@SimplePropertyAttribute(alias = "fmodifydate", dbType = Types.DATE)
	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	/**
	 * A primitive long, so a row never read or set gives 0 rather than null.
	 */
	@SimplePropertyAttribute(alias = "fmodifier", dbType = Types.BIGINT)
	public long getModifierId() {
		return modifierId;
	}

	public void setModifierId(long modifierId) {
		this.modifierId = modifierId;
	}

}
