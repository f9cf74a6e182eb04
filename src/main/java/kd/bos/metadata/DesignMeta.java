package kd.bos.metadata;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.dao.ModelCloudUtil;
import kd.bos.script.annotations.KSMethod;
import kd.bos.util.StringUtils;
import kd.sdk.annotation.SdkPublic;

/**
 * 设计时模型元数据.<br>
 * <br>
 * 实现了设计时模型元数据的基本属性.
 * 
 *
 */
@SdkPublic
public abstract class DesignMeta extends AbstractDesignMeta {
	/**
	 * 模型类型
	 */
	private String modelType;

	/**
	 * 父Id
	 */
	private String parentId;

	/**
	 * 继承路径
	 */
	private String inheritPath;

	/**
	 * 母版Id
	 */
	private String masterId;

	/**
	 * 开发者类型
	 */
	private String devType;

	/**
	 * 版本
	 */
	private long version;

	/**
	 * ISV标识
	 */
	private String isv;

	/*
	 * 服务ID
	 */
	protected Integer subSysId = 0;

	/*
	 * 业务活动ID
	 */
	private String bizappId;

	/**
	 * 是否是云模板
	 */
	private boolean isTemplate;

	/**
	 * Gets SubSysId.
	 *
	 * @return the subservice id.
	 */
	public Integer getSubSysId() {
		// Defaults to 0 rather than null, although a setter call can still store null.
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

	/**
	 * 业务活动ID
	 * 
	 * @return 业务活动ID
	 */
	@SimplePropertyAttribute(alias = "FBizappID", dbType = java.sql.Types.VARCHAR)
	public String getBizappId() {
		return bizappId;
	}

	/**
	 * Sets BizappId.
	 * 
	 * @param bizappId
	 *            业务活动ID
	 */
	public void setBizappId(String bizappId) {
		this.bizappId = bizappId;
	}

	/**
	 * Gets ModelType.
	 *
	 * @return 模型类型
	 */
	@SimplePropertyAttribute(alias = "FMODELTYPE", dbType = java.sql.Types.VARCHAR)
	public String getModelType() {
		return modelType;
	}

	/**
	 * Sets ModelType.
	 * 
	 * @param modelType
	 *            模型类型
	 */
	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	/**
	 * 父Id
	 *
	 * @return ParentId，父Id
	 */
	@SimplePropertyAttribute(alias = "FParentID", dbType = java.sql.Types.VARCHAR)
	public String getParentId() {
		return parentId;
	}

	/**
	 * Sets ParentId.
	 * 
	 * @param parentId
	 *            父ID
	 */
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * Gets MasterId.
	 *
	 * @return MasterId,母版Id
	 */
	@SimplePropertyAttribute(alias = "FMasterId", dbType = java.sql.Types.VARCHAR)
	public String getMasterId() {
		return masterId;
	}

	/**
	 * Sets MasterId.
	 * 
	 * @param masterId
	 *            母版ID
	 */
	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	/**
	 * Gets DevType.
	 *
	 * @return DevType，开发者类型
	 */
	@SimplePropertyAttribute(alias = "FType", dbType = java.sql.Types.CHAR)
	public String getDevType() {
		// Blank values are replaced with "0" and written back to the field, so the getter never
		// returns blank and later reads see "0".
		if (StringUtils.isBlank(devType)) {
			devType = "0";
		}
		return devType;
	}

	/**
	 * Sets DevType.
	 * 
	 * @param devType
	 *            开发者类型
	 */
	public void setDevType(String devType) {
		this.devType = devType;
	}

	/**
	 * 版本
	 *
	 * @return 版本
	 */
	@SimplePropertyAttribute(alias = "FVERSION", dbType = java.sql.Types.BIGINT)
	public long getVersion() {
		return version;
	}

	/**
	 * Sets Version.
	 * 
	 * @param version
	 *            版本
	 */
	public void setVersion(long version) {
		this.version = version;
	}

	/**
	 * 继承路径
	 *
	 * @return InheritPath,继承路径
	 */
	@SimplePropertyAttribute(alias = "FInheritPath", dbType = java.sql.Types.VARCHAR)
	public String getInheritPath() {
		return inheritPath;
	}

	/**
	 * Sets InheritPath.
	 * 
	 * @param inheritPath
	 *            继承路径
	 */
	public void setInheritPath(String inheritPath) {
		this.inheritPath = inheritPath;
	}

	/**
	 * ISV标识，标记是哪家开发商的
	 *
	 * @return ISV标识
	 */
	@SimplePropertyAttribute(alias = "FISV", dbType = java.sql.Types.VARCHAR)
	public String getIsv() {
		return isv;
	}

	/**
	 * Sets Isv.
	 * 
	 * @param isv
	 *            ISV标识(标记是哪家开发商的)
	 */
	public void setIsv(String isv) {
		this.isv = isv;
	}

	/**
	 * Is template.
	 * 
	 * @return 是否是云模板
	 */
	@KSMethod
	@SimplePropertyAttribute(name = "Template", alias = "FISTEMPLATE", dbType = java.sql.Types.CHAR)
	public boolean isTemplate() {
		// Stored in a CHAR column (FISTEMPLATE), so the persistence layer has to map the boolean
		// to a character.
		return isTemplate;
	}

	/**
	 * Sets IsTemplate.
	 * 
	 * @param isTemplate
	 *            是否是云模板
	 */

	public void setTemplate(boolean isTemplate) {
		this.isTemplate = isTemplate;
	}

	/**
	 * Only ever turns the template flag on; a meta already marked as a template is never reset to
	 * false here. The check depends on bizappId, so the flag must be set before deploying.
	 */
	@Override
	public void deployMetadata() {
		// 模板库自动设置为模板
		if (ModelCloudUtil.isModalCloud(this.getBizappId())) {
			this.setTemplate(true);
		}
	}
}
