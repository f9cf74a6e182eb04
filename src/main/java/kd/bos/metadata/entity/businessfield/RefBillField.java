/*
 * A field that references another bill. It builds a RefBillProp with the must-input and
 * ignore-ref-check flags, a RefBillEdit server editor, and a client editor map that receives the
 * referenced entity key and selected display flags. Its database type comes from the primary key
 * type of the referenced bill. Its referenced properties are adjusted so the referenced bill's
 * number field serves as the display, number and search property.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.RefBillProp;
import kd.bos.entity.property.RefProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.RefBillEdit;
import kd.bos.metadata.entity.BillEntity;
import kd.bos.metadata.entity.Entity;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class RefBillField extends AbstractRefBillField<RefBillProp> {
  /**
   * Every flag except ignoreRefCheck defaults to true, the same values as their
   * DefaultValueAttribute.
   */
  private boolean lableHyperlink = true;
  private boolean allowAutoList = true;

  private boolean cacheLookUpList = true;

  private boolean viewDetail = true;

  private boolean ignoreRefCheck = false;

  public String getFilterControlType() {
    return "basedata";
  }

  public String getCompareGroupID() {
    return "0,1,2";
  }

  @SimplePropertyAttribute(name = "LableHyperlink")
  @DefaultValueAttribute("true")
  public boolean isLableHyperlink() {
    return this.lableHyperlink;
  }

  public void setLableHyperlink(boolean lableHyperlink) {
    this.lableHyperlink = lableHyperlink;
  }

  @SimplePropertyAttribute(name = "AllowAutoList")
  @DefaultValueAttribute("true")
  public boolean isAllowAutoList() {
    return this.allowAutoList;
  }

  public void setAllowAutoList(boolean allowAutoList) {
    this.allowAutoList = allowAutoList;
  }

  @SimplePropertyAttribute(name = "CacheLookUpList")
  @DefaultValueAttribute("true")
  public boolean isCacheLookUpList() {
    return this.cacheLookUpList;
  }

  public void setCacheLookUpList(boolean cacheLookUpList) {
    this.cacheLookUpList = cacheLookUpList;
  }

  @SimplePropertyAttribute(name = "ViewDetail")
  @DefaultValueAttribute("true")
  public boolean isViewDetail() {
    return this.viewDetail;
  }

  public void setViewDetail(boolean viewDetail) {
    this.viewDetail = viewDetail;
  }

  @SimplePropertyAttribute(name = "IgnoreRefCheck")
  public boolean isIgnoreRefCheck() {
    return this.ignoreRefCheck;
  }

  public void setIgnoreRefCheck(boolean ignoreRefCheck) {
    this.ignoreRefCheck = ignoreRefCheck;
  }

  public int getFieldDBType() {
    // Reads the referenced bill's metadata on every call; the first BillEntity among its entities
    // decides the type.
    EntityMetadata entityMetadata = BasedataEntitymetaReader.readEntityMeta(getBillEntityId());
    // Kept when no BillEntity is found. A pk type of 0 yields 12, and any other pk type yields -5.
    int pkType = -9;
    for (Entity<?, ?> entity : entityMetadata.getEntitys()) {
      if ((entity instanceof BillEntity)) {
        pkType = ((BillEntity) entity).getPkType() == 0 ? 12 : -5;
        break;
      }
    }
    return pkType;
  }

  public int getFieldLen() {
    // The length is 36 whichever type getFieldDBType chooses.
    return 36;
  }

  protected FieldEdit createServerEditor() {
    return new RefBillEdit();
  }

  protected void setServerEditorProperties(FieldEdit editor) {
    super.setServerEditorProperties(editor);
    setServerRefBillEditor((RefBillEdit) editor);
  }

  protected RefBillProp createDynamicProperty() {
    return new RefBillProp();
  }

  protected void setDynamicProperty(RefBillProp prop) {
    super.setDynamicProperty(prop);
    prop.setMustInput(isMustInput());
    prop.setIgnoreRefCheck(isIgnoreRefCheck());
    setRefBillProp(prop);
  }

  public Map<String, Object> createEditor() {
    Map<String, Object> ctlRet = super.createEditor();
    setClientRefBillEditor(ctlRet);
    // The entity key is written only when the field is attached to metadata and the referenced
    // bill meta resolves.
    if (this.entityMetadata != null) {
      EntityMetadata em = getRefBillEntityMeta();
      if (em != null) {
        ctlRet.put("ei", em.getKey());
      }
    }
    // The hyperlink flag is sent only when true, and the other three flags only when false; a
    // missing key means the value was not sent.
    if (this.lableHyperlink) {
      ctlRet.put("ln", Boolean.valueOf(this.lableHyperlink));
    }
    if (!this.allowAutoList) {
      ctlRet.put("al", Boolean.valueOf(this.allowAutoList));
    }
    if (!this.cacheLookUpList) {
      ctlRet.put("cl", Boolean.valueOf(this.cacheLookUpList));
    }
    if (!this.viewDetail) {
      ctlRet.put("vtb", Boolean.valueOf(this.viewDetail));
    }
    return ctlRet;
  }

  public List<Map<String, Object>> createEntityTreeNodes(boolean isAllNode, int level) {
    return createRefBillTreeNodes(isAllNode, level);
  }

  public List<RefProp> getRefProps() {
    // The first bill number field of the referenced bill supplies the display, number and search props
    if ((getRefBillEntityMeta() != null) && (getRefBillEntityMeta().getItems() != null)) {
      Iterator iterator = getRefBillEntityMeta().getItems().iterator();
      EntityItem<?> item;
      // Walks the items in order and leaves after the first BillNoField or at the end of the list;
      // if there is no BillNoField, the display, number and search props keep their previous
      // values.
      do {
        if (!iterator.hasNext()) {
          break;
        }
        item = (EntityItem) iterator.next();
        if ((item instanceof BillNoField)) {
          setDisplayProp(item.getKey());
          setNumberProp(item.getKey());
          setEditSearchProp(item.getKey());
        }
      } while (
              !(item instanceof BillNoField));
    }
    List<RefProp> refProps = super.getRefProps();
    String dispProp = getDisplayProp();
    // Adds the display prop when no referenced prop has that name, compared ignoring case; for
    // example, display billno with an existing BillNo adds nothing. The list returned by the
    // superclass is extended in place.
    if (StringUtils.isNotBlank(dispProp)) {
      long count = refProps.stream().filter(r -> dispProp.equalsIgnoreCase(r.getName())).count();
      if (count == 0L) {
        RefProp refProp = new RefProp();
        refProp.setName(dispProp);
        refProps.add(refProp);
      }
    }
    return refProps;
  }
}
