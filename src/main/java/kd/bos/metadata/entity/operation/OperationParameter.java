/*
 * Base for operation parameters: by default it yields an empty runtime map and ignores id
 * remapping, and subclasses override either method to supply their own data.
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

/**
 * 元数据操作参数对象
 */
@SdkPublic
public abstract class OperationParameter {
    
    /**
     * 创建运行时操作参数对象
     * @param meatdata 
     * @return java.util.Map<java.lang.String,java.lang.Object>
     */
    public Map<String, Object> createEntityOperateParameter(EntityMetadata meatdata) {
        return new HashMap<String, Object>();
    }

    public void resetItemId(Map<String, String> idMap) {

    }

}
