package kd.bos.metadata.treebuilder;

import kd.sdk.annotation.SdkPublic;

/**
 * 控件树解析选项类
 */
@SdkPublic
public class ControlsTreeBuildOption extends BuildOption {

	/**
	 * 是否输出key
	 */
	private boolean outKey = true;

	/**
	 * 构造
	 */
	public ControlsTreeBuildOption(){

	}

	/**
	 * 获取outKey
	 * @return outKey
	 */
	public boolean isOutKey() {
		// True by default; this field is separate from the outKey in EntityFieldTreeBuildOption.
		return outKey;
	}

	/**
	 * 设置是否输出key
	 * @param outKey 是否输出key
	 */
	public void setOutKey(boolean outKey) {
		this.outKey = outKey;
	}

}
