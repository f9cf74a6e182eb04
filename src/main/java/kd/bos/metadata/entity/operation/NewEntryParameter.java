package kd.bos.metadata.entity.operation;

import kd.sdk.annotation.SdkPublic;

/**
 * 新建分录参数
 */
@SdkPublic
public class NewEntryParameter extends EntryOpParameter {
    
}
