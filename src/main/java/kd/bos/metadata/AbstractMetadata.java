/*
 * Base model for built metadata, holding identity, inheritance, ownership and audit fields plus a
 * list of build errors. convertFromDesignMeta copies fields in from a stored DesignMeta record.
 * convertToDesignMeta and convertToDesignMetaL go the other way: they create records through the
 * abstract getDesingerMetaType and getDesingerMetaLType, then fill them through the overridable
 * setDesignMeta and setDesignMetaL. addError reads ignoreBuildError, so setIgnoreBuildError must
 * be called before errors are added for the downgrade to apply. buildDesignMeta packs a few fields
 * into a plain string-keyed map for the client.
 */
package kd.bos.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.ISupportInitialize;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.id.Base39Coder;
import kd.bos.metadata.exception.ErrorInfo;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

/**
 * 元数据抽象类<br>
 * 实现了类的共有功能
 * 
 *
 */
@SdkPublic
public abstract class AbstractMetadata implements ISupportInitialize, Serializable {

	private static final long serialVersionUID = 2343187651886932648L;
	/*
	 * 构建错误的元数据
	 */
	private List<ErrorInfo> buildErrors = new ArrayList<ErrorInfo>();

	// 继承路径
	private String inheritPath;
	// 父Id
	private String parentId;
	// 母版ID
	private String masterId;
	// 类型
	private String devType = null;
	// 模型类型
	private String modelType;

	/*
	 * 元数据id
	 */
	private String Id;

	// 服务ID
	protected Integer subSysId = 0;

	// 业务活动ID
	private String bizappId;

	// 是否运行时(默认是设计时)
	private boolean runtime = false;

	// isv标识
	private String isv;

	// 签名
	private String isvSign;

	// 修改人
	private String modifierId;

	// 修改时间
	private Date modifyDate;

	// 合并版本
	private String mergeVersion;
	// 元数据构建环境上下文
	private MetaBuildContext context;

	// 是否启用全局扩展限制
	private boolean enableGlobalExtLimits;

	public AbstractMetadata() {
	}

	// 环境标识
	private String envRegion;

	/**
	 * Serialized under the property name EnableGlobalExtLimits; the field defaults to false.
	 */
	@SimplePropertyAttribute(name = "EnableGlobalExtLimits")
	public boolean isEnableGlobalExtLimits() {
		return enableGlobalExtLimits;
	}

	public void setEnableGlobalExtLimits(boolean enableGlobalExtLimits) {
		this.enableGlobalExtLimits = enableGlobalExtLimits;
	}

	@SimplePropertyAttribute(name = "EnvRegion")
	public String getEnvRegion() {
		return envRegion;
	}

	public void setEnvRegion(String envRegion) {
		this.envRegion = envRegion;
	}

	/**
	 * Called when the initialization ends.
	 */
	@Override
	@KSMethod
	public void endInit() {
	}

	/**
	 * Called when the initialization begins.
	 */
	@Override
	@KSMethod
	public void beginInit() {
	}

	/*
	 * 获取服务ID
	 * 
	 * @return 服务ID
	 */
	public Integer getSubSysId() {
		// Starts at 0, but setSubSysId accepts null, so a caller unboxing this value must allow
		// for null.
		return subSysId;
	}

	/**
	 * Set subservice id.
	 * 
	 * @param subSysId
	 *            服务ID
	 */
	public void setSubSysId(Integer subSysId) {
		this.subSysId = subSysId;
	}

	/*
	 * 业务活动ID
	 * 
	 * @return 业务活动ID
	 */
	@SimplePropertyAttribute(displayName = "bizAppId")
	public String getBizappId() {
		return bizappId;
	}

	/*
	 * 设置业务活动ID
	 * 
	 * @param 业务活动ID
	 */
	public void setBizappId(String bizappId) {
		this.bizappId = bizappId;
	}

	/**
	 * is initialized.
	 * 
	 * @return 是否已经初始化
	 */
	@KSMethod
	public boolean isInitialized() {
		// Always false: beginInit and endInit are empty here, so no initializing state is tracked
		// at this level.
		return false;
	}

	/**
	 * 构建错误.
	 *
	 * @return 构建错误
	 */
	@KSMethod
	public List<ErrorInfo> getBuildErrors() {
		// Returns the live list, not a copy; entries added straight to it skip the level downgrade
		// done in addError.
		return buildErrors;
	}

	/**
	 * add error.
	 *
	 * @param info
	 *            error(exception) object
	 */
	@KSMethod
	public void addError(ErrorInfo info) {
		// With ignoreBuildError true and an info of level 2, a copy set to level 1 is stored and
		// the caller's object keeps level 2; any other level, or ignoring switched off, stores the
		// given object itself. When ignoring is off a null info is added as is, since getLevel is
		// not reached.
		ErrorInfo err = info;
		// 忽略构建错误时，将错误级别降为提示级别
		if (ignoreBuildError && info.getLevel() == 2) {
			err = info.copy();
			err.setLevel(1);
		}
		buildErrors.add(err);
	}

	/**
	 * 是否忽略构建错误
	 *
	 * @param ignoreBuildError
	 *            Whether to ignore construction errors
	 */
	public void setIgnoreBuildError(boolean ignoreBuildError) {
		// Only errors added after this call are affected; entries already in the list keep their
		// level.
		this.ignoreBuildError = ignoreBuildError;
	}

	/**
	 * get is ignore build error.
	 * 
	 * @return 是否忽略构建错误
	 */
	public boolean isIgnoreBuildError() {
		return ignoreBuildError;
	}

	private boolean ignoreBuildError;

	/**
	 * element id .
	 * 
	 * @return id
	 */
	@SimplePropertyAttribute(displayName = "ID")
	@KSMethod
	public String getId() {
		return Id;
	}

	@KSMethod
	public void setId(String id) {
		Id = id;
	}

	/**
	 * get parent id.
	 * 
	 * @return 父元素id
	 */
	@SimplePropertyAttribute(displayName = "parent ID")
	@KSMethod
	public String getParentId() {
		// Null and empty both come back as "", so this getter never returns null.
		if (StringUtils.isEmpty(parentId)) {
			return "";
		}
		return parentId;
	}

	@KSMethod
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * 获取元数据继承路径
	 * 
	 * @return 继承路径，如果为空，则为空字符串
	 * 
	 */
	@KSMethod
	@SimplePropertyAttribute(displayName = "inherit path")
	public String getInheritPath() {
		if (StringUtils.isEmpty(inheritPath)) {
			return "";
		}
		return inheritPath;
	}

	/**
	 * Sets InheritPath.
	 * 
	 * @param inheritPath
	 *            元数据继承路径
	 * 
	 */
	@KSMethod
	public void setInheritPath(String inheritPath) {
		this.inheritPath = inheritPath;
	}

	/**
	 * Gets IsInherit.
	 *
	 * @return is inherited or not，是否继承元数据
	 */
	@KSMethod
	public boolean isInherit() {
		// Derived from inheritPath only: null or "" gives false, any other text gives true; there
		// is no separate flag to set.
		return StringUtils.isNotEmpty(inheritPath);
	}

	/**
	 * 获取母板Id.
	 *
	 * @return MasterId，母板Id
	 */
	@KSMethod
	@SimplePropertyAttribute(displayName = "master ID")
	public String getMasterId() {
		return masterId;
	}

	/**
	 * 设置母板ID
	 * 
	 * @param masterId
	 *            母板ID
	 */

	@KSMethod
	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	/**
	 * Gets DevType.
	 *
	 * @return devtype 类型
	 */
	@KSMethod
	@SimplePropertyAttribute(displayName = "develop type")
	public String getDevType() {
		return devType;
	}

	/**
	 * Sets DevType.
	 * 
	 * @param devType
	 *            类型
	 */
	@KSMethod
	public void setDevType(String devType) {
		this.devType = devType;
	}

	/**
	 * 模型类型
	 *
	 * @return 模型
	 */
	@KSMethod
	@SimplePropertyAttribute(displayName = "domain model")
	public String getModelType() {
		return modelType;
	}

	/**
	 * 设置模型类型
	 * 
	 * @param modelType
	 *            模型类型
	 */
	@KSMethod
	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	/**
	 * Gets Isv.
	 *
	 * @return ISV标识(标记是哪家开发商的)
	 */
	@KSMethod
	@SimplePropertyAttribute(displayName = "isv")
	public String getIsv() {
		return isv;
	}

	/**
	 * Sets Isv.
	 * 
	 * @param isv
	 *            ISV标识(标记是哪家开发商的)
	 */

	@KSMethod
	public void setIsv(String isv) {
		this.isv = isv;
	}

	/**
	 * Gets ISV sign.
	 *
	 * @return ISV签名
	 */
	@KSMethod
	@SimplePropertyAttribute(displayName = "isv sign")
	public String getIsvSign() {
		return isvSign;
	}

	/**
	 * Sets ISV sign.
	 * 
	 * @param isv
	 *            ISV签名
	 */

	@KSMethod
	public void setIsvSign(String isv) {
		this.isvSign = isv;
	}

	/**
	 * Must return a type whose createInstance yields a DesignMeta, or the cast in
	 * convertToDesignMeta throws ClassCastException.
	 */
	public abstract IDataEntityType getDesingerMetaType();

	/**
	 * Same rule for DesignMetaL, used by convertToDesignMetaL.
	 */
	public abstract IDataEntityType getDesingerMetaLType();

	// 从设计时数据模型转换为元数据模型
	public void convertFromDesignMeta(DesignMeta designMeta) {
		// Copies identity, inheritance and ownership fields only; modifierId, modifyDate, isvSign,
		// runtime and mergeVersion are left as they are.
		setId(designMeta.getId());
		setModelType(designMeta.getModelType());
		setParentId(designMeta.getParentId());
		setInheritPath(designMeta.getInheritPath());
		setMasterId(designMeta.getMasterId());
		setDevType(designMeta.getDevType());
		setBizappId(designMeta.getBizappId());
		setSubSysId(designMeta.getSubSysId());
		setIsv(designMeta.getIsv());
	}

	// 从元数据模型转换为设计时数据模型
	public DesignMeta convertToDesignMeta(String xml) {
		// The design XML is set first, then setDesignMeta copies the fields; subclasses can
		// override it to add their own.
		DesignMeta designMeta = (DesignMeta) getDesingerMetaType().createInstance();
		designMeta.setDataXml(xml);
		setDesignMeta(designMeta);
		return designMeta;
	}

	protected void setDesignMeta(DesignMeta designMeta) {
		designMeta.setId(getId());
		designMeta.setModelType(getModelType());
		// getParentId and getInheritPath return "" rather than null, so the record gets "" when
		// these are unset.
		designMeta.setParentId(getParentId());
		designMeta.setInheritPath(getInheritPath());
		designMeta.setMasterId(getMasterId());
		designMeta.setDevType(getDevType());
		// Null, empty or whitespace-only isv is stored as "", any other value as is.
		String isv = StringUtils.isBlank(getIsv()) ? "" : getIsv();
		designMeta.setIsv(isv);
		// Version is the current time in milliseconds, so each conversion stamps a fresh version.
		designMeta.setVersion(System.currentTimeMillis());
		designMeta.setBizappId(getBizappId());
		designMeta.setSubSysId(getSubSysId());
	}

	// 从元数据多语言模型转换为设计时数据多语言模型
	public DesignMetaL convertToDesignMetaL(String localeId, String langXml) {
		DesignMetaL designMetaL = (DesignMetaL) getDesingerMetaLType().createInstance();
		designMetaL.setDataXml(langXml);
		setDesignMetaL(localeId, designMetaL);
		return designMetaL;
	}

	protected void setDesignMetaL(String localeId, DesignMetaL designMetaL) {
		designMetaL.setLocaleId(localeId);
		// Each call draws a new global long id, encoded with Base39Coder, as the locale row's key,
		// while setId ties the row back to this metadata's id.
		designMetaL.setPkId(Base39Coder.toString(DB.genGlobalLongId()));
		designMetaL.setId(getId());
	}

	public Map<String, Object> buildDesignMeta(String lang) {
		Map<String, Object> clientMeta = new HashMap<String, Object>();
		clientMeta.put("id", getId());
		// isPC is false when the model type starts with "Mob" and true otherwise; a null model
		// type throws NullPointerException here.
		boolean isPC = !getModelType().startsWith("Mob");
		clientMeta.put("isPC", isPC);
		clientMeta.put("modelType", getModelType());
		clientMeta.put("language", lang);
		clientMeta.put("bizappid", getBizappId());
		clientMeta.put("modifierId", getModifierId());
		clientMeta.put("modifyDate", getModifyDate());
		return clientMeta;
	}

	public boolean isRuntime() {
		// False by default, meaning design time per the field comment.
		return runtime;
	}

	public void setRuntime(boolean runtime) {
		this.runtime = runtime;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getModifierId() {
		return modifierId;
	}

	public void setModifierId(String modifierId) {
		this.modifierId = modifierId;
	}

	public String getMergeVersion() {
		return mergeVersion;
	}

	public void setMergeVersion(String mergeVersion) {
		this.mergeVersion = mergeVersion;
	}

	/**
	 * 填充资源文本
	 */
	@Deprecated
	protected void fillTermRes() {
	}

	/**
	 * 填充资源文本
	 */

	public void fillTermRes(Map<String, Map<String, Object>> termRes) {
	}

	/**
	 * Returns whatever context was last set, or null if none was.
	 */
	public MetaBuildContext getBuildContext() {
		return context;
	}

	public void setBuildContext(MetaBuildContext context) {
		this.context = context;
	}
}
