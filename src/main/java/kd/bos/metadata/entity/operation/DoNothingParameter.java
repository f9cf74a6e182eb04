/*
 * Parameter for an operation with no action of its own. It holds a follow-up operation key and a
 * flag allowing the operation to run without data, and both values always go into the runtime map.
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

/**
 * DoNothing操作参数
 * <p>
 * 用来管理DoNothing操作的相关参数信息
 * 
 */

@SdkPublic
public class DoNothingParameter extends OperationParameter {
    private boolean canNoData;
    private String afterOperation;

    @SimplePropertyAttribute(name = "CanNoData")
    public boolean isCanNoData() {
        return canNoData;
    }

    public void setCanNoData(boolean canNoData) {
        this.canNoData = canNoData;
    }

    @SimplePropertyAttribute
    public String getAfterOperation() {
        return afterOperation;
    }

    public void setAfterOperation(String afterOperation) {
        this.afterOperation = afterOperation;
    }

    @Override
    public Map<String, Object> createEntityOperateParameter(EntityMetadata metadata) {
        Map<String, Object> para = new HashMap<String, Object>();
        para.put("afterOperation", this.getAfterOperation());
        // Written under the lower-case key "cannodata", which differs from the "CanNoData"
        // property name used for serialization.
        para.put("cannodata", this.canNoData);
        return para;
    }

    @Override
    public void resetItemId(Map<String, String> idMap) {
        super.resetItemId(idMap);
    }
}
