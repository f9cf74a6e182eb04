/*
 * Maps the runtime record of a published app onto the T_META_APPRUNTIME table of the sys.meta
 * route. Each column is a getter and setter pair, and the attribute on the getter gives the ORM
 * the column alias and SQL type. Flags such as visibility and all-user access are text columns,
 * not booleans, and the cloud and home page are each kept both by id and by number.
 */
package kd.bos.metadata.devportal;

import java.sql.Timestamp;
import java.sql.Types;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * 应用运行时数据
 * <p>
 * One row per published app: id is the app's metadata id, appid its number, which the
 * app's language and menu rows refer to.
 */
@DataEntityTypeAttribute(tableName = "T_META_APPRUNTIME", dbRouteKey = "sys.meta")
public class AppRuntimeMeta {

	/*
	 * 应用ID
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
	 * 云ID
	 */
	private String cloudid;

	/*
	 * 云编码
	 */
	private String cloudnum;

	/*
	 * 数据路由
	 */
	private String dbroute;

	/*
	 * 图标
	 */
	private String image;

	/*
	 * 首页ID
	 */
	private String homeid;

	/*
	 * 首页编码
	 */
	private String homenum;

	/*
	 * 打开方式
	 */
	private String opentype;

	/*
	 * 所有用户可用
	 */
	private String alluserapp;

	/*
	 * 指定用户类型
	 */
	private String usertype;

	/*
	 * 指定组织范围
	 */
	private String orgfunc;

	/*
	 * 是否可见
	 */
	private String visible;

	/*
	 * 发布状态
	 */
	private String deployStatus;

	/*
	 * 更新时间
	 */
	private Timestamp timestamp;

	/*
	 * 其他属性(JSON)
	 */
	private String data;

	/**
	 * The only column marked as primary key, so the ORM tells app rows apart by this text id
	 * alone.
	 */
	@SimplePropertyAttribute(isPrimaryKey = true, alias = "FID", dbType = Types.VARCHAR)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Holds the app number rather than an id; language rows point at the app through this same
	 * value, so renumbering an app means rewriting the rows that carry the old number.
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

	/**
	 * Cloud id; its number sits in FCLOUDNUM, and nothing here keeps the two in step, so both must
	 * be set together.
	 */
	@SimplePropertyAttribute(alias = "FCLOUDID", dbType = Types.VARCHAR)
	public String getCloudid() {
		return cloudid;
	}

	public void setCloudid(String cloudid) {
		this.cloudid = cloudid;
	}

	@SimplePropertyAttribute(alias = "FCLOUDNUM", dbType = Types.VARCHAR)
	public String getCloudnum() {
		return cloudnum;
	}

	public void setCloudnum(String cloudnum) {
		this.cloudnum = cloudnum;
	}

	@SimplePropertyAttribute(alias = "FDBROUTE", dbType = Types.VARCHAR)
	public String getDbroute() {
		return dbroute;
	}

	public void setDbroute(String dbroute) {
		this.dbroute = dbroute;
	}

	@SimplePropertyAttribute(alias = "FIMAGE", dbType = Types.VARCHAR)
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Home page id, paired with its number in FHOMENUM in the same way as the cloud columns.
	 */
	@SimplePropertyAttribute(alias = "FHOMEID", dbType = Types.VARCHAR)
	public String getHomeid() {
		return homeid;
	}

	public void setHomeid(String homeid) {
		this.homeid = homeid;
	}

	@SimplePropertyAttribute(alias = "FHOMENUM", dbType = Types.VARCHAR)
	public String getHomenum() {
		return homenum;
	}

	public void setHomenum(String homenum) {
		this.homenum = homenum;
	}

	@SimplePropertyAttribute(alias = "FOPENTYPE", dbType = Types.VARCHAR)
	public String getOpentype() {
		return opentype;
	}

	public void setOpentype(String opentype) {
		this.opentype = opentype;
	}

	/**
	 * Kept as VARCHAR, so the column holds whatever text the writer stores; FVISIBLE is mapped the
	 * same way.
	 */
	@SimplePropertyAttribute(alias = "FALLUSERAPP", dbType = Types.VARCHAR)
	public String getAlluserapp() {
		return alluserapp;
	}

	public void setAlluserapp(String alluserapp) {
		this.alluserapp = alluserapp;
	}

	@SimplePropertyAttribute(alias = "FUSERTYPE", dbType = Types.VARCHAR)
	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	@SimplePropertyAttribute(alias = "FORGFUNC", dbType = Types.VARCHAR)
	public String getOrgfunc() {
		return orgfunc;
	}

	public void setOrgfunc(String orgfunc) {
		this.orgfunc = orgfunc;
	}

	@SimplePropertyAttribute(alias = "FVISIBLE", dbType = Types.VARCHAR)
	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	@SimplePropertyAttribute(alias = "FDEPLOYSTATUS", dbType = Types.VARCHAR)
	public String getDeployStatus() {
		return deployStatus;
	}

	public void setDeployStatus(String deployStatus) {
		this.deployStatus = deployStatus;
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
	 * NCLOB rather than VARCHAR, so the JSON text of the other properties is not held to a column
	 * length.
	 */
	@SimplePropertyAttribute(alias = "FDATA", dbType = Types.NCLOB)
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
