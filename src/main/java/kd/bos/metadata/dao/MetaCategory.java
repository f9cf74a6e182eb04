package kd.bos.metadata.dao;

import kd.sdk.annotation.SdkPublic;

/**
 * Distinguishes form metadata from entity metadata.
 */
@SdkPublic
public enum MetaCategory {
    /**
     * 表单
     */
    Form,
    /**
     * 实体
     */
    Entity
}
