/*
 * Describes one validation type: id, localized name and description, error level, run class,
 * setting form id, sequence and disabled flag. It also records where the type applies (range, app
 * numbers, entity number, operation white and black lists, form use) and where it comes from.
 * Validation.createValidate(EntityMetadata) finds a type through a rule's ruleType and copies its
 * runClass into the validator map's class entry when the rule supplies none. Most accessors carry
 * property annotations so the type can be serialized.
 */
package kd.bos.metadata.entity.validation;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.operate.OpDefinitionSource;
import kd.sdk.annotation.SdkPublic;

/**
 * 校验类型信息
 */
@SdkPublic
public class ValidationType {
	private String id;
	private LocaleString name;
	private LocaleString desc;
	private String errorLevel;
	/**
	 * Copied into a rule's class entry by Validation.createValidate(EntityMetadata) when the rule
	 * sets none itself.
	 */
	private String runClass;
	private String settingFormId;
	private int seq;
	private boolean disabled;
	// 适用范围
	private int appliedRange;
	// 应用编码,多选
	private String appNumbers;
	// 实体编码,多选
	private String entityNumber;
	// 黑名单操作
	private String opBlackList;
	// 白名单操作
	private String opWhiteList;
	// 是否应用于界面控制
	private boolean applyForm;

	// 来源信息
	private OpDefinitionSource srcType;
	private String srcApp;

	/**
	 * isPrimaryKey marks id as the key property of this type.
	 */
	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@SimplePropertyAttribute
	public LocaleString getName() {
		return name;
	}

	public void setName(LocaleString name) {
		this.name = name;
	}

	@SimplePropertyAttribute
	public LocaleString getDesc() {
		return desc;
	}

	public void setDesc(LocaleString desc) {
		this.desc = desc;
	}

	@SimplePropertyAttribute
	public String getErrorLevel() {
		return errorLevel;
	}

	public void setErrorLevel(String errorLevel) {
		this.errorLevel = errorLevel;
	}

	@SimplePropertyAttribute
	public String getRunClass() {
		return runClass;
	}

	public void setRunClass(String runClass) {
		this.runClass = runClass;
	}

	@SimplePropertyAttribute
	public String getSettingFormId() {
		return settingFormId;
	}

	public void setSettingFormId(String settingFormId) {
		this.settingFormId = settingFormId;
	}

	@SimplePropertyAttribute
	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	/**
	 * The annotation gives this property the serialized name Disabled.
	 */
	@SimplePropertyAttribute(name = "Disabled")
	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	@SimplePropertyAttribute
	public int getAppliedRange() {
		return appliedRange;
	}

	public void setAppliedRange(int appliedRange) {
		this.appliedRange = appliedRange;
	}

	@SimplePropertyAttribute
	public String getAppNumbers() {
		return appNumbers;
	}

	public void setAppNumbers(String appNumbers) {
		this.appNumbers = appNumbers;
	}

	@SimplePropertyAttribute
	public String getEntityNumber() {
		return entityNumber;
	}

	public void setEntityNumber(String entityNumber) {
		this.entityNumber = entityNumber;
	}

	@SimplePropertyAttribute
	public String getOpWhiteList() {
		return opWhiteList;
	}

	public void setOpWhiteList(String opWhiteList) {
		this.opWhiteList = opWhiteList;
	}

	@SimplePropertyAttribute
	public String getOpBlackList() {
		return opBlackList;
	}

	public void setOpBlackList(String opBlackList) {
		this.opBlackList = opBlackList;
	}

	/**
	 * The annotation gives this property the serialized name ApplyForm.
	 */
	@SimplePropertyAttribute(name = "ApplyForm")
	public boolean isApplyForm() {
		return applyForm;
	}

	public void setApplyForm(boolean applyForm) {
		this.applyForm = applyForm;
	}

	/**
	 * srcType and srcApp have no property annotation, unlike the other accessors, so this class
	 * does not declare them as serialized properties.
	 */
	public OpDefinitionSource getSrcType() {
		return srcType;
	}

	public void setSrcType(OpDefinitionSource srcType) {
		this.srcType = srcType;
	}

	public String getSrcApp() {
		return srcApp;
	}

	public void setSrcApp(String srcApp) {
		this.srcApp = srcApp;
	}
}
