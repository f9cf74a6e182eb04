/*
 * A decimal field for quantities, tied to a unit field by that field's id. The unit field is
 * looked up in the owning entity metadata and supplies its key to the QtyProp as the related unit,
 * and the lower-cased key to the client editor. If no unit id is set, building the editor records
 * a build error naming this field, and also its entry when it sits in an entry entity. When ids
 * are reset, the unit id is remapped along with the field's own id.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.QtyProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.QtyEdit;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class QtyField extends DecimalField {
  /**
   * Id of the unit field, not its key; the key is looked up from this id when the property and the
   * editor are built.
   */
  private String unitFieldId;
  private boolean controlScale;

  @SimplePropertyAttribute
  public String getUnitFieldId() {
    return this.unitFieldId;
  }

  public void setUnitFieldId(String unitFieldId) {
    this.unitFieldId = unitFieldId;
  }

  @SimplePropertyAttribute(name = "ControlScale")
  public boolean isControlScale() {
    return this.controlScale;
  }

  public void setControlScale(boolean controlScale) {
    this.controlScale = controlScale;
  }

  public Field<?> getControlField() {
    // Needs entityMetadata to be set; returns null when no field has this id.
    return this.entityMetadata.getFieldById(this.unitFieldId);
  }

  protected DecimalProp createDynamicProperty() {
    return new QtyProp();
  }

  protected void setDynamicProperty(DecimalProp prop) {
    super.setDynamicProperty(prop);
    QtyProp qtyProp = (QtyProp) prop;
    Field<?> fld = this.entityMetadata.getFieldById(this.unitFieldId);
    if (fld != null) {
      qtyProp.setRelatedUnit(fld.getKey());
    }
  }

  public Map<String, Object> createEditor() {
    Map<String, Object> editor = super.createEditor();
    Field<?> fld = this.entityMetadata.getFieldById(this.unitFieldId);
    if (fld != null) {
      editor.put("sf", fld.getKey().toLowerCase());
    } else if (StringUtils.isBlank(this.unitFieldId)) {
      // Picks the message form: inside an entry entity the entry name comes first, otherwise only
      // the field name is given.
      if (this.entityMetadata.getEntryById(getParentId()) instanceof EntryEntity) {
        addBuildError(2, "BaseEntityId",
            String.format(
                ResManager.loadKDString(
                    "%1$s中的“%2$s”需要关联“计量单位”。", "QtyField_4", "bos-metadata",
                    new Object[0]),
                new Object[]{this.entityMetadata.getEntryById(getParentId()).getName(), getName()}));
      } else {
        addBuildError(2, "BaseEntityId",
            String.format(
                ResManager.loadKDString("“%s”需要关联“计量单位”。", "QtyField_3", "bos-metadata", new Object[0]),
                new Object[]{getName()}));
      }
    }
    editor.put("nt", "qty");
    // With scale control on, the editor gets cs set to false; with it off, the key is left out.
    if (isControlScale()) {
      editor.put("cs", Boolean.valueOf(false));
    }
    return editor;
  }

  protected FieldEdit createServerEditor() {
    QtyEdit qtyEdit = new QtyEdit();
    return qtyEdit;
  }

  public void resetItemId(Map<String, String> idMap) {
    super.resetItemId(idMap);
    // Ids missing from the map keep their old value, so the unit link survives a partial remap.
    String newid = idMap.get(getUnitFieldId());
    if (newid != null) {
      setUnitFieldId(newid);
    }
  }

  public Map<String, Object> createEntityTreeNode() {
    Map<String, Object> col = super.createEntityTreeNode();
    col.put("DataType", "qty");
    return col;
  }
}
