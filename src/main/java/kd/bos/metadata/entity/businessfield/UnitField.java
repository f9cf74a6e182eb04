/*
 * A basedata field for units with a fixed base entity id, linked by id to a material field. When
 * its UnitProp is set up, it receives the follow-unit-to-change flag and, if the material field
 * resolves in the entity metadata, that field's key. After initialisation, its referenced
 * properties are topped up so that precisionaccount, conversiontype and precision are present. The
 * server editor is a UnitEdit.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.RefProp;
import kd.bos.entity.property.UnitProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.UnitEdit;
import kd.bos.metadata.entity.commonfield.Field;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class UnitField extends BasedataField {
  /**
   * Field id, not key; it is resolved through getControlField.
   */
  private String materielFieldId;
  private boolean followUnitToChange = true;

  @SimplePropertyAttribute(name = "FollowUnitToChange")
  @DefaultValueAttribute("true")
  public boolean isFollowUnitToChange() {
    return this.followUnitToChange;
  }

  public void setFollowUnitToChange(boolean followUnitToChange) {
    this.followUnitToChange = followUnitToChange;
  }

  @SimplePropertyAttribute
  public String getMaterielFieldId() {
    return this.materielFieldId;
  }

  public void setMaterielFieldId(String materielFieldId) {
    this.materielFieldId = materielFieldId;
  }

  protected UnitProp createDynamicProperty() {
    return new UnitProp();
  }

  public Field<?> getControlField() {
    // Needs entityMetadata; returns null when the id matches no field.
    return this.entityMetadata.getFieldById(this.materielFieldId);
  }

  @Override
  protected void setDynamicProperty(BasedataProp prop) {
    super.setDynamicProperty(prop);
    UnitProp unitProp = (UnitProp) prop;
    Field<?> materielField = getControlField();
    unitProp.setFollowUnitToChange(this.followUnitToChange);
    // With no material field, the follow flag is still set but no material key is set.
    if (materielField != null) {
      unitProp.setMaterielField(materielField.getKey());
    }
  }

  public String getBaseEntityId() {
    return "d105b5d2000033ac";
  }

  @CollectionPropertyAttribute(collectionItemPropertyType = RefProp.class)
  public List<RefProp> getRefProps() {
    return super.getRefProps();
  }

  @Override
  protected FieldEdit createServerEditor() {
    return new UnitEdit();
  }


  @Override
  public void endInit() {
    super.endInit();
    List<RefProp> refProps = getRefProps();
    Set<String> props = new HashSet<>(16);
    // Collects the existing names so each required prop is added only when missing; the match is
    // case-sensitive, so a prop named Precision does not stop precision from being added.
    for (RefProp refProp : refProps) {
      props.add(refProp.getName());
    }
    if (!props.contains("precisionaccount")) {
      refProps.add(new RefProp("precisionaccount"));
    }
    if (!props.contains("conversiontype")) {
      refProps.add(new RefProp("conversiontype"));
    }
    if (!props.contains("precision")) {
      refProps.add(new RefProp("precision"));
    }

  }
}
