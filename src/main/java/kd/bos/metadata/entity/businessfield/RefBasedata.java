/*
 * Holds one referenced basedata entry for serialization: the base entity id, marked as primary
 * key, an optional filter condition, a list of referenced properties and an ISV string.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.IIsvFlag;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.property.RefProp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class RefBasedata implements IIsvFlag {
  private FilterCondition filter;
  private String baseEntityId;
  /**
   * Starts empty, and the getter returns this same list, so callers add referenced properties by
   * changing it in place.
   */
  private List<RefProp> refProps = new ArrayList<>();

  /**
   * Starts as an empty string, not null.
   */
  private String isvStr = "";

  public void setIsv(String isvStr) {
    this.isvStr = isvStr;
  }

  public String getIsv() {
    return this.isvStr;
  }

  @ComplexPropertyAttribute
  public FilterCondition getFilter() {
    return this.filter;
  }

  public void setFilter(FilterCondition filter) {
    this.filter = filter;
  }

  @SimplePropertyAttribute(isPrimaryKey = true)
  public String getBaseEntityId() {
    return this.baseEntityId;
  }

  public void setBaseEntityId(String baseEntityId) {
    this.baseEntityId = baseEntityId;
  }

  @CollectionPropertyAttribute(collectionItemPropertyType = RefProp.class)
  public List<RefProp> getRefProps() {
    return this.refProps;
  }
}
