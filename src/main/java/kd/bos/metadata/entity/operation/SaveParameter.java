/*
 * Describes a save operation that can also set a status field to a given value. The status field
 * is held by id and is resolved to the field's key through the entity metadata only when the
 * parameter map is built. The value-related entries therefore depend on that lookup succeeding,
 * and resetItemId keeps the id valid when field ids are remapped.
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.Field;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class SaveParameter extends OperationParameter
{
  /**
   * Holds a field id, not a key. createEntityOperateParameter turns it into the field key, and
   * resetItemId swaps it for a new id when a mapping exists.
   */
  private String statusFieldId;
  private String value;
  private String afterOperation;
  private boolean checkDataVersion = false;
  private Map<String, Object> saveOpSetting;

  @SimplePropertyAttribute
  public Map<String, Object> getSaveOpSetting() {
    return this.saveOpSetting;
  }

  public void setSaveOpSetting(Map<String, Object> saveOpSetting) {
    this.saveOpSetting = saveOpSetting;
  }

  @SimplePropertyAttribute
  public String getAfterOperation()
  {
    return this.afterOperation;
  }

  public void setAfterOperation(String afterOperation)
  {
    this.afterOperation = afterOperation;
  }

  @SimplePropertyAttribute
  public String getStatusFieldId()
  {
    return this.statusFieldId;
  }

  public void setStatusFieldId(String statusFieldId)
  {
    this.statusFieldId = statusFieldId;
  }

  /**
   * Lets a non-string id be assigned by storing its toString text. A null argument stays null
   * instead of becoming the text "null".
   */
  public void setStatusFieldId(Object statusFieldId)
  {
    this.statusFieldId = (statusFieldId == null ? null : statusFieldId
      .toString());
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

  public void setValue(Object value)
  {
    this.value = (value == null ? null : value.toString());
  }

  @SimplePropertyAttribute(name="CheckDataVersion")
  @DefaultValueAttribute("false")
  public boolean isCheckDataVersion()
  {
    return this.checkDataVersion;
  }

  public void setCheckDataVersion(boolean checkDataVersion)
  {
    this.checkDataVersion = checkDataVersion;
  }

  @Override
  public Map<String, Object> createEntityOperateParameter(EntityMetadata pojoEntityMetadata)
  {
    // If no field matches the stored id, fld is null and the status-related entries below are
    // skipped.
    Field<?> fld = pojoEntityMetadata.getFieldById(this.statusFieldId);

    Map<String, Object> para = new HashMap<>();
    para.put("afterOperation", getAfterOperation());
    // saveOp is added only when a setting map has been assigned, so an unset setting leaves no key
    // at all.
    if (getSaveOpSetting() != null) {
      para.put("saveOp", getSaveOpSetting());
    }
    // The value and checkFormDataVersion entries depend on the status field resolving. Example:
    // checkDataVersion=true with an id matching no field yields a map without
    // checkFormDataVersion.
    if (fld != null) {
      para.put("statusProp", fld.getKey());
      para.put("value", getValue());
      para.put("checkFormDataVersion", this.checkDataVersion);
    }
    return para;
  }

  @Override
  public void resetItemId(Map<String, String> idMapping)
  {
    super.resetItemId(idMapping);
    // An id absent from the mapping gives null here, so the old id is kept rather than cleared.
    String newid = idMapping.get(getStatusFieldId());
    if (newid != null)
      setStatusFieldId(newid);
  }
}
