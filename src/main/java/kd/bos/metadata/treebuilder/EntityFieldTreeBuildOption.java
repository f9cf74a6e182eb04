package kd.bos.metadata.treebuilder;

import kd.bos.metadata.entity.businessfield.BasedataPropField;
import kd.sdk.annotation.SdkPublic;

/**
 * 字段树解析选项类
 */
@SdkPublic
public class EntityFieldTreeBuildOption extends PropTreeBuildOption {

	/**
	 * 只构建单据头
	 */
	private boolean onlyBillHead;

	/**
	 * 是否展示引用属性
	 */
	private boolean includeBDRefProp = true;

	/**
	 * 是否输出key
	 */
	private boolean outKey = true;

	/**
	 * 是否按key:name方式输出
	 */
	private boolean outTextWithKey = true;

	/**
	 * 构造
	 */
	public EntityFieldTreeBuildOption(){
		// Every instance starts with BasedataPropField excluded; callers can only remove it
		// through the live set from getInvalidClassTypes.
		addInvalidClassTypes(BasedataPropField.class);
	}

	/**
	 * 获取是否只取单据头
	 * @return 是否只取单据头
	 */
	public boolean isOnlyBillHead() {
		return onlyBillHead;
	}

	/**
	 * 设置是否只取单据头
	 * @param onlyBillHead 是否只取单据头
	 */
	public void setOnlyBillHead(boolean onlyBillHead) {
		this.onlyBillHead = onlyBillHead;
	}

	/**
	 * 获取是否包含基础资料引用属性
	 * @return 是否包含基础资料引用属性
	 */
	@Override
	public boolean isIncludeBDRefProp() {
		// Overrides the parent accessor and returns this class's own field, which defaults to
		// true.
		return includeBDRefProp;
	}

	/**
	 * 设置是否包含基础资料引用属性
	 * @param includeBDRefProp 是否包含基础资料引用属性
	 */
	@Override
	public void setIncludeBDRefProp(boolean includeBDRefProp) {
		this.includeBDRefProp = includeBDRefProp;
	}

	/**
	 * 获取outKey
	 * @return outKey
	 */
	public boolean isOutKey() {
		return outKey;
	}

	/**
	 * 设置是否输出key
	 * @param outKey 是否输出key
	 */
	public void setOutKey(boolean outKey) {
		this.outKey = outKey;
	}

	/**
	 * 获取outTextWithKey
	 * @return 是否key:name方式输出
	 */
	public boolean isOutTextWithKey() {
		// True by default, meaning text is output in the key:name form.
		return outTextWithKey;
	}

	/**
	 * 设置是否key:name方式输出
	 * @param outTextWithKey 是否key:name方式输出
	 */
	public void setOutTextWithKey(boolean outTextWithKey) {
		this.outTextWithKey = outTextWithKey;
	}
}
