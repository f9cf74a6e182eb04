/*
 * Describes an un-audit operation that can reset a status field to a value and name a comment
 * field. Both fields are stored by id and resolved independently to their keys through the entity
 * metadata when the parameter map is built. resetItemId remaps each id separately.
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.Field;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class UnAuditParameter extends OperationParameter
{
  private String statusFieldId;
  private String value;
  private String commentFieldId;

  @SimplePropertyAttribute
  public String getCommentFieldId()
  {
    return this.commentFieldId;
  }

  public void setCommentFieldId(String commentFieldId)
  {
    this.commentFieldId = commentFieldId;
  }

  /**
   * Stores the argument's toString text, and a null argument stays null.
   */
  public void setCommentFieldId(Object commentFieldId)
  {
    this.commentFieldId = (commentFieldId == null ? null : commentFieldId
      .toString());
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

  @Override
  public Map<String, Object> createEntityOperateParameter(EntityMetadata pojoEntityMetadata)
  {
    Field<?> statusField = pojoEntityMetadata.getFieldById(this.statusFieldId);
    // The two lookups are independent, so a map can end up with a status entry only, a comment
    // entry only, both, or neither.
    Field<?> commentField = pojoEntityMetadata.getFieldById(this.commentFieldId);

    Map<String, Object> para = new HashMap<>();
    if (statusField != null) {
      para.put("statusProp", statusField.getKey());
      // value travels only with statusProp. If the status id does not resolve, the configured
      // value is dropped as well.
      para.put("value", getValue());
    }
    if (commentField != null) {
      // Only the comment field's key is passed, with no accompanying value.
      para.put("commentProp", commentField.getKey());
    }
    return para;
  }

  @Override
  public void resetItemId(Map<String, String> idMapping)
  {
    super.resetItemId(idMapping);
    // Each id is looked up in the mapping on its own. Example: a mapping that holds only the
    // status id changes statusFieldId and leaves commentFieldId untouched.
    String newid = idMapping.get(getStatusFieldId());
    if (newid != null)
      setStatusFieldId(newid);
    // newid is reused for the comment lookup. It is reassigned here before being tested, so the
    // status result cannot leak into this branch.
    newid = idMapping.get(getCommentFieldId());
    if (newid != null)
      setCommentFieldId(newid);
  }
}
