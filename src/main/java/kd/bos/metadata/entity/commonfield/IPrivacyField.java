/*
 * IDBField.isPrivacyField treats implementers with a privacy type above zero as privacy fields.
 */
package kd.bos.metadata.entity.commonfield;

import kd.sdk.annotation.SdkPublic;

@SdkPublic
public interface IPrivacyField {
	/**
	 * 隐私数据类型，大于0时为隐私字段
	 * 
	 * @return 隐私数据类型
	 */
	int getPrivacyType();
}
