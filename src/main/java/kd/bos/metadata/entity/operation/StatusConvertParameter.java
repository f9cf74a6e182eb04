/*
 * Describes a status-change operation: a status field, the value to give it, and a whole-bill
 * flag. The field is stored by id and resolved to its key only when createEntityOperateParameter
 * runs. resetItemId updates that id when field ids are remapped.
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.Field;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class StatusConvertParameter extends OperationParameter
{
  private String statusFieldId;
  private String value;
  private boolean fullBillOperate;

  @Override
  public Map<String, Object> createEntityOperateParameter(EntityMetadata pojoEntityMetadata)
  {
    // A failed lookup yields null, which drops both statusProp and value from the map.
    Field<?> statusField = pojoEntityMetadata.getFieldById(this.statusFieldId);

    Map<String, Object> para = new HashMap<>();
    if (statusField != null) {
      para.put("statusProp", statusField.getKey());
      para.put("value", getValue());
    }
    // Written on every call, whether or not the status field resolved, so the flag can reach the
    // map without a status entry.
    para.put("isFullBillOperate", this.fullBillOperate);
    return para;
  }

  /**
   * The property is exposed as isFullBillOperate, the same text used as the map key below.
   */
  @SimplePropertyAttribute(name="isFullBillOperate")
  public boolean isFullBillOperate() {
    return this.fullBillOperate; } 
  public void setFullBillOperate(boolean isFullBillOperate) { this.fullBillOperate = isFullBillOperate; }


  @SimplePropertyAttribute
  public String getStatusFieldId()
  {
    return this.statusFieldId;
  }

  public void setStatusFieldId(String statusFieldId)
  {
    this.statusFieldId = statusFieldId;
  }

  @SimplePropertyAttribute
  public String getValue()
  {
    return this.value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  @Override
  public void resetItemId(Map<String, String> idMapping)
  {
    super.resetItemId(idMapping);
    // The stored id changes only when the mapping has an entry for it; otherwise it is left as is.
    String newid = idMapping.get(getStatusFieldId());
    if (newid != null)
      setStatusFieldId(newid);
  }
}
