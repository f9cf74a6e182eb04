package kd.bos.metadata.extensible;

import kd.sdk.annotation.SdkPublic;

/**
 * 扩展锁定类型
 */
@SdkPublic
public enum ExtLockTypeEnum {

	/**
	 * 默认：不限制扩展
	 */
	defaults,

	/**
	 * 锁定：扩展不能修改
	 */
	lock,

	/**
	 * 解锁：明确允许扩展修改
	 */
	unlock,

	/**
	 * 特殊锁定：整体可扩展，但不能修改具体配置项
	 */
	speciallock
}
