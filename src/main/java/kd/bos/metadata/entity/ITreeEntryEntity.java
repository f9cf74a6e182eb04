/*
 * Lets an entry expose a parent-row key column for tree-shaped rows, null by default.
 */
package kd.bos.metadata.entity;

import kd.sdk.annotation.SdkPublic;

/**
 * 支持树型分录
 */
@SdkPublic
public interface ITreeEntryEntity {

	default String getEntryParentPkFieldName() {
		return null;
	}
}
