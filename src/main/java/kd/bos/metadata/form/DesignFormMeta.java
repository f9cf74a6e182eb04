/*
 * Maps the design-time form record on the sys.meta route, adding to DesignMeta the bound entity
 * id, the enabled, extended and inherit flags, the modifier and modify date, and a developer
 * signature. Each getter's alias names its column and its dbType gives the SQL type. The three
 * flags are stored in CHAR columns.
 */
package kd.bos.metadata.form;

import java.util.Date;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.DesignMeta;

/**
 * Design-time record of a form stored in T_META_FORMDESIGN.
 */
@DataEntityTypeAttribute(tableName = "T_META_FORMDESIGN", dbRouteKey = "sys.meta")
public class DesignFormMeta extends DesignMeta {

	private static final long serialVersionUID = 5186790512693839117L;

	private String entityId;

	private boolean enabled = true;

	private String modifierId;

	private Date modifyDate;

	private String isvSign;

	private boolean extended = true;

	private boolean inherit = true;

	/**
	 * 表单绑定的实体id
	 */
	@SimplePropertyAttribute(alias = "FENTITYID", dbType = java.sql.Types.VARCHAR)
	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	/**
	 * Only the three flags give explicit property names. The other properties use the default
	 * naming.
	 */
	@SimplePropertyAttribute(name = "Enabled", alias = "FENABLED", dbType = java.sql.Types.CHAR)
	@DefaultValueAttribute("true")
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@SimplePropertyAttribute(alias = "FModifierId", dbType = java.sql.Types.VARCHAR)
	public String getModifierId() {
		return modifierId;
	}

	public void setModifierId(String modifierId) {
		this.modifierId = modifierId;
	}

	@SimplePropertyAttribute(alias = "FModifyDate", dbType = java.sql.Types.DATE)
	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	/**
	 * 开发商签名
	 */
	@SimplePropertyAttribute(alias = "FISVSIGN", dbType = java.sql.Types.VARCHAR)
	public String getIsvSign() {
		return isvSign;
	}

	public void setIsvSign(String isvSign) {
		this.isvSign = isvSign;
	}

	/**
	 * 是否允许扩展，取自表单根控件的"扩展属性"
	 */
	@SimplePropertyAttribute(name = "Extended", alias = "FISEXTENDED", dbType = java.sql.Types.CHAR)
	@DefaultValueAttribute("true")
	public boolean isExtended() {
		return extended;
	}

	public void setExtended(boolean extended) {
		this.extended = extended;
	}

	/**
	 * 是否允许继承，取自表单根控件的"继承基类属性"
	 */
	@SimplePropertyAttribute(name = "Inherit", alias = "FISINHERIT", dbType = java.sql.Types.CHAR)
	@DefaultValueAttribute("true")
	public boolean isInherit() {
		return inherit;
	}

	public void setInherit(boolean inherit) {
		this.inherit = inherit;
	}
}
