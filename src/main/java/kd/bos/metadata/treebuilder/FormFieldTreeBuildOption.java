package kd.bos.metadata.treebuilder;

import kd.sdk.annotation.SdkPublic;

/**
 * 表单树构建选项
 */
@SdkPublic
public class FormFieldTreeBuildOption extends BuildOption{

	/**
	 * 只构建单据头
	 */
	private boolean onlyBillHead = false;

	/**
	 * 当前实体ID
	 */
	private String currentEntityId;

	/**
	 * 是否展示子实体
	 */
	private boolean includeChildEntity = true;

	/**
	 * 是否展示父实体字段
	 */
	private boolean includeParentEntity = true;

	/**
	 * 构造
	 */
	public FormFieldTreeBuildOption() {
		// The explicit super() adds nothing beyond the implicit call.
		super();
	}

	/**
	 * 是否仅构建单据头
	 * @return 是否仅构建单据头
	 */
	public boolean isOnlyBillHead() {
		// Defaults to false, so the whole form is built unless this is set.
		return onlyBillHead;
	}

	/**
	 * 设置是否仅构建单据头
	 * @param onlyBillHead 是否仅构建单据头
	 */
	public void setOnlyBillHead(boolean onlyBillHead) {
		this.onlyBillHead = onlyBillHead;
	}

	/**
	 * 获取当前实体ID
	 * @return 当前实体ID
	 */
	public String getCurrentEntityId() {
		return currentEntityId;
	}

	/**
	 * 设置当前实体ID
	 * @param currentEntityId 当前实体ID
	 */
	public void setCurrentEntityId(String currentEntityId) {
		// Null unless it is set; the class does no validation.
		this.currentEntityId = currentEntityId;
	}

	/**
	 * 是否展示父实体字段
	 * @return 是否展示父实体字段
	 */
	public boolean isIncludeParentEntity() {
		return includeParentEntity;
	}

	/**
	 * 设置是否展示父实体字段
	 * @param includeParentEntity 是否展示父实体字段
	 */
	public void setIncludeParentEntity(boolean includeParentEntity) {
		this.includeParentEntity = includeParentEntity;
	}

	/**
	 * 是否展示子实体
	 * @return 是否展示子实体
	 */
	public boolean isIncludeChildEntity() {
		return includeChildEntity;
	}

	/**
	 * 设置是否展示子实体
	 * @param includeChildEntity 是否展示子实体
	 */
	public void setIncludeChildEntity(boolean includeChildEntity) {
		this.includeChildEntity = includeChildEntity;
	}
}
