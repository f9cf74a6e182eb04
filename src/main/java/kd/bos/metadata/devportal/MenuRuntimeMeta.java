/*
 * Maps the runtime record of one app menu onto T_META_MENURUNTIME of the sys.meta route, with the
 * column alias and SQL type on each getter. Menus hang off an app through FAPPID and off each
 * other through FPARENTID, and what a menu opens is described by its form number, parameter type
 * and parameters, open type and link address.
 */
package kd.bos.metadata.devportal;

import java.sql.Timestamp;
import java.sql.Types;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * 菜单运行时数据
 * <p>
 * One row per visible menu of a published app; appid is the app number and parentid the
 * parent menu, or the app id for a top menu.
 */
@DataEntityTypeAttribute(tableName = "T_META_MENURUNTIME", dbRouteKey = "sys.meta")
public class MenuRuntimeMeta {

	/*
	 * 菜单ID
	 */
	private String id;

	/*
	 * 应用编码
	 */
	private String appid;

	/*
	 * 顺序号
	 */
	private int seq;

	/*
	 * 关联表单编码
	 */
	private String formid;

	/*
	 * 参数类型
	 */
	private String paramtype;

	/*
	 * 参数
	 */
	private String params;

	/*
	 * 打开方式
	 */
	private String opentype;

	/*
	 * 功能权限点
	 */
	private String permission;

	/*
	 * 父级菜单
	 */
	private String parentid;

	/*
	 * 导航矢量图标
	 */
	private String navivector;

	/*
	 * 快捷图标
	 */
	private String shortcuticon;

	/*
	 * 菜单类型
	 */
	private String menuType;

	/*
	 * 链接地址
	 */
	private String linkUrl;

	/*
	 * 更新时间
	 */
	private Timestamp timestamp;

	/*
	 * 其他属性(JSON)
	 */
	private String data;

	/**
	 * The menu id and only primary key; the menu language rows join on this value through their
	 * own FID column, not through FPKID.
	 */
	@SimplePropertyAttribute(isPrimaryKey = true, alias = "FID", dbType = Types.VARCHAR)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The app number, the same value as FAPPID of the app runtime row, so every menu of one app
	 * shares it.
	 */
	@SimplePropertyAttribute(alias = "FAPPID", dbType = Types.VARCHAR)
	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	/**
	 * A primitive int, so an order never set is written as 0 and the column is never null.
	 */
	@SimplePropertyAttribute(alias = "FSEQ", dbType = Types.INTEGER)
	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	@SimplePropertyAttribute(alias = "FFORMID", dbType = Types.VARCHAR)
	public String getFormid() {
		return formid;
	}

	public void setFormid(String formid) {
		this.formid = formid;
	}

	@SimplePropertyAttribute(alias = "FPARAMTYPE", dbType = Types.VARCHAR)
	public String getParamtype() {
		return paramtype;
	}

	public void setParamtype(String paramtype) {
		this.paramtype = paramtype;
	}

	/**
	 * NCLOB, unlike the VARCHAR columns around it, so parameter text is not held to a column
	 * length.
	 */
	@SimplePropertyAttribute(alias = "FPARAMS", dbType = Types.NCLOB)
	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	@SimplePropertyAttribute(alias = "FOPENTYPE", dbType = Types.VARCHAR)
	public String getOpentype() {
		return opentype;
	}

	public void setOpentype(String opentype) {
		this.opentype = opentype;
	}

	@SimplePropertyAttribute(alias = "FPERMISSION", dbType = Types.VARCHAR)
	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	/**
	 * For a top menu this holds the app id, so a walk up the parents ends at a value that has no
	 * menu row.
	 */
	@SimplePropertyAttribute(alias = "FPARENTID", dbType = Types.VARCHAR)
	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	@SimplePropertyAttribute(alias = "FNAVIVECTOR", dbType = Types.VARCHAR)
	public String getNavivector() {
		return navivector;
	}

	public void setNavivector(String navivector) {
		this.navivector = navivector;
	}

	@SimplePropertyAttribute(alias = "FSHORTCUTICON", dbType = Types.VARCHAR)
	public String getShortcuticon() {
		return shortcuticon;
	}

	public void setShortcuticon(String shortcuticon) {
		this.shortcuticon = shortcuticon;
	}

	@SimplePropertyAttribute(alias = "FMENUTYPE", dbType = Types.VARCHAR)
	public String getMenuType() {
		return menuType;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	@SimplePropertyAttribute(alias = "FLINKURL", dbType = Types.VARCHAR)
	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	/**
	 * Nothing in this class sets the time, so it stays null until the code that builds the row
	 * fills it.
	 */
	@SimplePropertyAttribute(alias = "FTIMESTAMP", dbType = Types.TIMESTAMP)
	public Timestamp getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * NCLOB, so the JSON text of the other properties is not held to a column length.
	 */
	@SimplePropertyAttribute(alias = "FDATA", dbType = Types.NCLOB)
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
