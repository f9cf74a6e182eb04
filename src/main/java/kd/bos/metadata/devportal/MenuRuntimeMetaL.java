/*
 * Maps the per-language texts of one app menu onto T_META_MENURUNTIME_L of the sys.meta route,
 * with the column alias and SQL type on each getter.
 */
package kd.bos.metadata.devportal;

import java.sql.Types;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * 菜单运行时多语言数据
 * <p>
 * One row per menu and language, joined to the menu row by id.
 */
@DataEntityTypeAttribute(tableName = "T_META_MENURUNTIME_L", dbRouteKey = "sys.meta")
public class MenuRuntimeMetaL {

	/*
	 * 多语言行主键
	 */
	private String pkid;

	/*
	 * 菜单ID
	 */
	private String id;

	/*
	 * 语言
	 */
	private String localeid;

	/*
	 * 名称
	 */
	private String name;

	/*
	 * 描述
	 */
	private String description;

	/*
	 * 关联表单名称
	 */
	private String formname;

	/**
	 * The row has its own key because several rows, one per language, share one menu id.
	 */
	@SimplePropertyAttribute(isPrimaryKey = true, alias = "FPKID", dbType = Types.VARCHAR)
	public String getPkid() {
		return pkid;
	}

	public void setPkid(String pkid) {
		this.pkid = pkid;
	}

	/**
	 * The menu id, matching FID of the menu row rather than this row's key; a menu named in three
	 * languages gives three rows with this same value.
	 */
	@SimplePropertyAttribute(alias = "FID", dbType = Types.VARCHAR)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@SimplePropertyAttribute(alias = "FLOCALEID", dbType = Types.VARCHAR)
	public String getLocaleid() {
		return localeid;
	}

	public void setLocaleid(String localeid) {
		this.localeid = localeid;
	}

	@SimplePropertyAttribute(alias = "FNAME", dbType = Types.VARCHAR)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@SimplePropertyAttribute(alias = "FDESCRIPTION", dbType = Types.VARCHAR)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The linked form's name is kept per language here, while the form number is kept once in the
	 * menu row's FFORMID.
	 */
	@SimplePropertyAttribute(alias = "FFORMNAME", dbType = Types.VARCHAR)
	public String getFormname() {
		return formname;
	}

	public void setFormname(String formname) {
		this.formname = formname;
	}
}
