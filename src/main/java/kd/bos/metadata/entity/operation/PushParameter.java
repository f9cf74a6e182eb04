/*
 * Describes a push operation toward a target bill, plus a second group of ct-prefixed, tenant and
 * account settings. createEntityOperateParameter copies the getters into a new map. Ten entries
 * are always present, null strings included, and the hasRight and mustSelectRule flags add up to
 * two more only when true. The class stores bill and rule identifiers as plain strings and keeps
 * no field ids, so remapping is left to the base class.
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;

public class PushParameter extends OperationParameter
{
  /**
   * Exposed through a get-prefixed getter rather than an is-prefixed one; getCtHidePushForm
   * follows the same pattern.
   */
  private boolean hidePushForm;
  private String targetBill;
  private String ruleId;
  private boolean hasRight;
  private boolean mustSelectRule;
  /**
   * This field and the five string fields after it are passed into the map unchanged, under keys
   * that match their field names.
   */
  private String ctControlfield;
  private String targetTenantCode;
  private String targetAccountId;
  private String ctTargetBill;
  private String syncType;
  private String ctRuleId;
  private boolean ctHidePushForm;

  @SimplePropertyAttribute
  public boolean getHidePushForm()
  {
    return this.hidePushForm;
  }

  public void setHidePushForm(boolean hidePushFormBool)
  {
    this.hidePushForm = hidePushFormBool;
  }

  @SimplePropertyAttribute
  public String getTargetBill()
  {
    return this.targetBill;
  }

  public void setTargetBill(String targetBill)
  {
    this.targetBill = targetBill;
  }

  @SimplePropertyAttribute
  public String getRuleId()
  {
    return this.ruleId;
  }

  public void setRuleId(String ruleId)
  {
    this.ruleId = ruleId;
  }

  @SimplePropertyAttribute(name="HasRight")
  public boolean isHasRight()
  {
    return this.hasRight;
  }

  public void setHasRight(boolean hasRight)
  {
    this.hasRight = hasRight;
  }

  @SimplePropertyAttribute(name="MustSelectRule")
  public boolean isMustSelectRule()
  {
    return this.mustSelectRule;
  }

  public void setMustSelectRule(boolean mustSelectRule)
  {
    this.mustSelectRule = mustSelectRule;
  }

  @SimplePropertyAttribute
  public String getCtControlfield()
  {
    return this.ctControlfield;
  }

  public void setCtControlfield(String ctControlfield)
  {
    this.ctControlfield = ctControlfield;
  }

  @SimplePropertyAttribute
  public String getTargetTenantCode()
  {
    return this.targetTenantCode;
  }

  public void setTargetTenantCode(String targetTenantCode)
  {
    this.targetTenantCode = targetTenantCode;
  }

  @SimplePropertyAttribute
  public String getTargetAccountId()
  {
    return this.targetAccountId;
  }

  public void setTargetAccountId(String targetAccountId)
  {
    this.targetAccountId = targetAccountId;
  }

  @SimplePropertyAttribute
  public String getCtTargetBill()
  {
    return this.ctTargetBill;
  }

  public void setCtTargetBill(String ctTargetBill)
  {
    this.ctTargetBill = ctTargetBill;
  }

  @SimplePropertyAttribute
  public String getSyncType()
  {
    return this.syncType;
  }

  public void setSyncType(String syncType)
  {
    this.syncType = syncType;
  }

  @SimplePropertyAttribute
  public String getCtRuleId()
  {
    return this.ctRuleId;
  }

  public void setCtRuleId(String ctRuleId)
  {
    this.ctRuleId = ctRuleId;
  }

  @SimplePropertyAttribute
  public boolean getCtHidePushForm()
  {
    return this.ctHidePushForm;
  }

  public void setCtHidePushForm(boolean ctHidePushForm)
  {
    this.ctHidePushForm = ctHidePushForm;
  }

  @Override
  public Map<String, Object> createEntityOperateParameter(EntityMetadata pojoEntityMetadata)
  {
    // Unconditional puts mean a null target bill or rule id still creates a key with a null value,
    // so containsKey alone does not show that a value was configured.
    Map<String, Object> para = new HashMap<>();
    para.put("hidepushform", getHidePushForm());
    para.put("targetbill", getTargetBill());
    para.put("ruleid", getRuleId());
    // Written under ishasright, not the HasRight property name, and only as true. When hasRight is
    // false the key is absent.
    if (isHasRight())
      para.put("ishasright", true);
    // Same rule as above: mustselectrule appears only when the flag is set, so the map never
    // stores false for it.
    if (isMustSelectRule()) {
      para.put("mustselectrule", isMustSelectRule());
    }
    para.put("ctControlfield", getCtControlfield());
    para.put("targetTenantCode", getTargetTenantCode());
    para.put("targetAccountId", getTargetAccountId());
    para.put("ctTargetBill", getCtTargetBill());
    para.put("syncType", getSyncType());
    para.put("ctRuleId", getCtRuleId());
    // The ct hide flag is written on every call, unlike the two flags above, so it can carry
    // false.
    para.put("ctHidePushForm", getCtHidePushForm());
    return para;
  }

  @Override
  public void resetItemId(Map<String, String> idMapping)
  {
    // There is no stored field id to translate, so only the base remapping runs.
    super.resetItemId(idMapping);
  }
}
