package kd.bos.metadata.entity.operation;

import kd.sdk.annotation.SdkPublic;

/**
 * 删除分录操作参数
 * <p>
 * 用来管理删除分录操作的相关参数信息
 * 
 */
@SdkPublic
public class DeleteEntryParameter extends EntryOpParameter{

}
