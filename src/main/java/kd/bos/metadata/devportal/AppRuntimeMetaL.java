/*
 * Maps the per-language texts of a published app onto T_META_APPRUNTIME_L of the sys.meta route,
 * with the column alias and SQL type on each getter.
 */
package kd.bos.metadata.devportal;

import java.sql.Types;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * 应用运行时多语言数据
 * <p>
 * One row per app and language, joined to the app row by appid (the app number).
 */
@DataEntityTypeAttribute(tableName = "T_META_APPRUNTIME_L", dbRouteKey = "sys.meta")
public class AppRuntimeMetaL {

	/*
	 * 多语言行主键
	 */
	private String pkid;

	/*
	 * 应用编码
	 */
	private String appid;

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

	/**
	 * The row has its own key because several rows, one per language, share one app number.
	 */
	@SimplePropertyAttribute(isPrimaryKey = true, alias = "FPKID", dbType = Types.VARCHAR)
	public String getPkid() {
		return pkid;
	}

	public void setPkid(String pkid) {
		this.pkid = pkid;
	}

	/**
	 * Together with FLOCALEID this picks one app in one language; an app with names in two
	 * languages has two rows with the same FAPPID.
	 */
	@SimplePropertyAttribute(alias = "FAPPID", dbType = Types.VARCHAR)
	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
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
}
