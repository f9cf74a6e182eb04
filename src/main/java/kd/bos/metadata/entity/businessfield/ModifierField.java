/*
 * User field for the modifier that creates its own ModifierProp runtime property and returns a
 * fixed lock string; both editors come unchanged from UserField.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.Map;

import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.ModifierProp;
import kd.bos.form.field.FieldEdit;
import kd.sdk.annotation.SdkPublic;

/**
 * 修改人字段
 */
@SdkPublic
public class ModifierField extends UserField
{
  public ModifierField()
  {
    this.defValueType = 0;
  }
  
  protected FieldEdit createServerEditor()
  {
    FieldEdit editor = super.createServerEditor();
    return editor;
  }
  

  protected BasedataProp createDynamicProperty()
  {
    return new ModifierProp();
  }
  
  public Map<String, Object> createEditor()
  {
    Map<String, Object> editor = super.createEditor();
    
    return editor;
  }
  

  /**
   * Same fixed lock list that ModifyDateField returns, covering the new, edit, view, submit and
   * audit states.
   */
  public String getLock()
  {
    return "new,edit,view,submit,audit";
  }
}
