/*
 * Lets one field report all of its database columns, even when they sit in different tables.
 */
package kd.bos.metadata.entity.commonfield;

import java.util.List;

import kd.sdk.annotation.SdkPublic;

/**
 * 字段在多个表中存在时，提供其全部数据库字段
 */
@SdkPublic
public interface IMultiDBField {

	List<IDBField> getDBFields();
}
