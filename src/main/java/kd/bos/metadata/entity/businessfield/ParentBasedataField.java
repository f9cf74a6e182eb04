/*
 * Describes a group-style field whose design settings, tree display now and the long-number
 * separator, are copied into a ParentBasedataProp when its property is created, together with the
 * inherited refresh-tree flag, while the server side uses a ParentBasedataEdit. Its base entity is
 * taken from the master id of the owning metadata's root entity, not from a stored setting.
 */
package kd.bos.metadata.entity.businessfield;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.property.ParentBasedataProp;
import kd.bos.form.field.ParentBasedataEdit;
import kd.bos.metadata.dao.MetadataDao;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class ParentBasedataField extends GroupField {
  /**
   * Defaults to true, the same value as the DefaultValueAttribute on its getter, so a fresh
   * instance and an unset serialized value agree.
   */
  private boolean showTreeNow = true;

  /**
   * Passed to the property unchanged; the default "." matches the getter's DefaultValueAttribute.
   */
  private String longNumberDLM = ".";

  public ParentBasedataField() {
    this.defValueType = 0;
  }

  @SimplePropertyAttribute(name = "ShowTreeNow")
  @DefaultValueAttribute("true")
  public boolean isShowTreeNow() {
    return this.showTreeNow;
  }

  public void setShowTreeNow(boolean showTreeNow) {
    this.showTreeNow = showTreeNow;
  }

  protected ParentBasedataProp createDynamicProperty() {
    ParentBasedataProp parentBaseDataProp = new ParentBasedataProp();
    parentBaseDataProp.setShowTreeNow(this.showTreeNow);
    parentBaseDataProp.setLongNumberDLM(this.longNumberDLM);
    parentBaseDataProp.setNeedRefreshTree(isNeedRefreshTree());
    return parentBaseDataProp;
  }

  public String getBaseEntityId() {
    // Returns null while the field is not attached to entity metadata.
    if (this.entityMetadata != null) {
      return MetadataDao.getMasterId(this.entityMetadata.getRootEntity().getId());
    }
    return null;
  }

  protected ParentBasedataEdit createServerEditor() {
    return new ParentBasedataEdit();
  }

  @SimplePropertyAttribute(name = "LongNumberDLM")
  @DefaultValueAttribute(".")
  public String getLongNumberDLM() {
    return this.longNumberDLM;
  }

  public void setLongNumberDLM(String longNumberDLM) {
    this.longNumberDLM = longNumberDLM;
  }
}
