/*
 * Describes a push-then-save operation and turns its settings into the parameter map the base
 * OperationParameter contract asks for. Each getter marked with SimplePropertyAttribute exposes a
 * field as a metadata property, and createEntityOperateParameter reads those getters into a fresh
 * HashMap on every call. The target bill, rule, target operation and after-operation entries are
 * always written, even when null. The right-check and batch entries are written only when their
 * flag is true.
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class PushAndSaveParameter extends OperationParameter
{
  /**
   * These constants hold the same text as the keys createEntityOperateParameter writes for the
   * right-check and batch flags, so renaming one side alone makes the map key and the constant
   * differ.
   */
  public static final String PROP_NAME_CheckNewRight = "checkNewRight";
  public static final String PROP_NAME_CheckSubmitRight = "checkSubmitRight";
  public static final String PROP_NAME_CheckAuditRight = "checkAuditRight";
  public static final String PROP_NAME_BatchPush = "batchPush";
  private String targetBill;
  private String ruleId;
  private String targetOperation;
  private String afterOperation;
  /**
   * Kept as a readable and writable property under the name HasRight, but
   * createEntityOperateParameter never copies it into the map.
   */
  @Deprecated
  private boolean hasRight;
  private boolean checkNewRight;
  private boolean checkSubmitRight;
  private boolean checkAuditRight;
  private boolean batchPush;
  /**
   * Only reaches the map when batchPush is true; while batchPush is false, any size set here is
   * ignored.
   */
  private int batchpushsize;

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

  @SimplePropertyAttribute
  public String getTargetOperation()
  {
    return this.targetOperation;
  }

  public void setTargetOperation(String targetOperation)
  {
    this.targetOperation = targetOperation;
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

  @Deprecated
  @SimplePropertyAttribute(name="HasRight")
  public boolean isHasRight()
  {
    return this.hasRight;
  }

  public void setHasRight(boolean hasRight)
  {
    this.hasRight = hasRight;
  }

  @SimplePropertyAttribute(name="CheckNewRight")
  public boolean isCheckNewRight()
  {
    return this.checkNewRight;
  }

  public void setCheckNewRight(boolean checkNewRight)
  {
    this.checkNewRight = checkNewRight;
  }

  @SimplePropertyAttribute(name="CheckSubmitRight")
  public boolean isCheckSubmitRight()
  {
    return this.checkSubmitRight;
  }

  public void setCheckSubmitRight(boolean checkSubmitRight)
  {
    this.checkSubmitRight = checkSubmitRight;
  }

  @SimplePropertyAttribute(name="CheckAuditRight")
  public boolean isCheckAuditRight()
  {
    return this.checkAuditRight;
  }

  public void setCheckAuditRight(boolean checkAuditRight)
  {
    this.checkAuditRight = checkAuditRight;
  }

  @SimplePropertyAttribute(name="BatchPush")
  public boolean isBatchPush()
  {
    return this.batchPush;
  }

  public void setBatchPush(boolean batchPush)
  {
    this.batchPush = batchPush;
  }

  @SimplePropertyAttribute
  public int getBatchpushsize()
  {
    return this.batchpushsize;
  }

  public void setBatchpushsize(int batchpushsize)
  {
    this.batchpushsize = batchpushsize;
  }

  @Override
  public Map<String, Object> createEntityOperateParameter(EntityMetadata pojoEntityMetadata)
  {
    // Key spellings are mixed: afterOperation is camel case while targetbill, ruleid and
    // targetoperation are all lower case, so readers of the map must use these exact strings.
    Map<String, Object> para = new HashMap<>();
    para.put("afterOperation", getAfterOperation());
    para.put("targetbill", getTargetBill());
    para.put("ruleid", getRuleId());
    para.put("targetoperation", getTargetOperation());
    // A false flag leaves its key out rather than storing false. With every flag false the map
    // holds just the four fixed entries, so a reader must treat a missing key as false.
    if (isCheckNewRight())
      para.put("checkNewRight", isCheckNewRight());
    if (isCheckSubmitRight())
      para.put("checkSubmitRight", isCheckSubmitRight());
    if (isCheckAuditRight())
      para.put("checkAuditRight", isCheckAuditRight());
    // The size travels together with the flag: batchPush=true and batchpushsize=50 add two
    // entries, while batchPush=false with the same size adds none.
    if (isBatchPush()) {
      para.put("batchPush", isBatchPush());
      para.put("batchpushsize", getBatchpushsize());
    }
    return para;
  }

  @Override
  public void resetItemId(Map<String, String> idMapping)
  {
    // This class keeps no field ids of its own, so only the base remapping runs.
    super.resetItemId(idMapping);
  }
}
