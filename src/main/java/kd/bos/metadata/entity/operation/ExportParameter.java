/*
 * Carries one export flag, byList, into the runtime parameter map.
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

/**
 * 导出操作参数元素
 */
@SdkPublic
public class ExportParameter extends OperationParameter {
    private boolean byList;

    @SimplePropertyAttribute(name = "ByList")
    public boolean isByList()
    {
        return byList;
    }

    public void setByList(boolean byList)
    {
        this.byList = byList;
    }

    public void setByList(Object byList)
    {
        // Null means false; otherwise the text is parsed with Boolean.parseBoolean, so "TRUE"
        // gives true and "yes" or "1" gives false.
        this.byList = byList == null ? false : Boolean.parseBoolean(byList.toString());
    }

    @Override
    public Map<String, Object> createEntityOperateParameter(EntityMetadata metadata)
    {
        Map<String, Object> para = new HashMap<String, Object>();
        // The flag is always written, even when false.
        para.put("byList", byList);
        return para;
    }
}
