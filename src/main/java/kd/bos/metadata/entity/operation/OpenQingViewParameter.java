/*
 * Passes one string value through to the runtime parameter map.
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class OpenQingViewParameter extends OperationParameter {
    private String value;

    @SimplePropertyAttribute
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public Map<String, Object> createEntityOperateParameter(EntityMetadata metadata) {
        Map<String, Object> para = new HashMap<>();
        // Always written under value, even when null.
        para.put("value", getValue());
        return para;
    }

    @Override
    public void resetItemId(Map<String, String> idMap) {
        // Only delegates to the base implementation, whose body is empty.
        super.resetItemId(idMap);
    }
}
