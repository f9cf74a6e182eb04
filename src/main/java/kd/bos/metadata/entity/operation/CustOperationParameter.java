/*
 * Custom operation parameter holding a single free-form string, which createEntityOperateParameter
 * passes on unchanged under the key "parameter".
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

/**
 * 自定义操作参数
 * <p>
 * 用来管理自定义操作的相关参数信息
 * <p>
 * 参数类型由开发者自己决定，用户没有扩展性，仅用于系统内部功能使用
 * 
 */
@SdkPublic
public class CustOperationParameter extends OperationParameter{
    private String parameter;
    
    @SimplePropertyAttribute
    public String getParameter() {
        return parameter;
    }


    public void setParameter(String parameter) {
        this.parameter = parameter;
    }
    
    @Override
    public Map<String, Object> createEntityOperateParameter(EntityMetadata metadata) {
        Map<String, Object> para = new HashMap<String, Object>();
        para.put("parameter", this.getParameter());
        return para;
    }

    /**
     * Only the base remapping runs; the parameter string itself is left untouched.
     */
    @Override
    public void resetItemId(Map<String, String> idMap) {
        super.resetItemId(idMap);
    }
    
}
