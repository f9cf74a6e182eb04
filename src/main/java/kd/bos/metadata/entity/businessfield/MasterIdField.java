/*
 * Stores a master id and changes its runtime shape with masterIdType: type 2 acts as a required
 * master base data reference, every other value as a plain system column. For plain columns
 * getFieldDBType picks 12 or -5 from a primary key type, and createServerEditor, createEditor,
 * createDynamicProperty and setProp all branch on that same result, keeping property class, editor
 * and limits in step.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.MasterBasedataProp;
import kd.bos.entity.property.TextProp;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.DecimalEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.MasterBasedataEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class MasterIdField<T extends DynamicProperty> extends AbstractBasedataField<T>
{
  private int masterIdType = 0;
  
  public String getFilterControlType()
  {
    return "basedata";
  }
  

  public String getCompareGroupID()
  {
    return "0,1,2";
  }
  
  /**
   * Type 2 checks the referenced base entity's key type and falls back to -5 when that metadata is
   * unavailable; any other type checks this field's own root entity. A primary key type of 0 gives
   * 12 in both paths.
   */
  public int getFieldDBType()
  {
    switch (getMasterIdType()) {
    case 2: 
      EntityMetadata refMeta = getRefBaseEntityMeta();
      if ((refMeta != null) && (refMeta.getRootEntity().getPkType() == 0)) {
        return 12;
      }
      return -5;
    }
    if (this.entityMetadata.getRootEntity().getPkType() == 0) {
      return 12;
    }
    return -5;
  }
  

  @SimplePropertyAttribute
  public int getMasterIdType()
  {
    return this.masterIdType;
  }
  
  public void setMasterIdType(int masterIdType)
  {
    this.masterIdType = masterIdType;
  }
  

  protected FieldEdit createServerEditor()
  {
    FieldEdit editor = null;
    switch (getMasterIdType()) {
    case 2: 
      editor = new MasterBasedataEdit();
      break;
    default: 
      if (getFieldDBType() == 12) {
        editor = new TextEdit();
      } else {
        editor = new DecimalEdit();
      }
      break;
    }
    
    return editor;
  }
  
  protected void setServerEditorProperties(FieldEdit editor)
  {
    super.setServerEditorProperties(editor);
    if (getMasterIdType() == 2) {
      setServerBasedataEditor((BasedataEdit)editor);
    } else if (getFieldDBType() == 12) {}
  }
  

  /**
   * The "mi" flag is true exactly for type 2; other types get a text or number editor following
   * getFieldDBType.
   */
  public Map<String, Object> createEditor()
  {
    Map<String, Object> editor = super.createEditor();
    if (getMasterIdType() == 2) {
      setClientBasedataEditor(editor);
      editor.put("mi", Boolean.valueOf(true));
    } else {
      editor.put("mi", Boolean.valueOf(false));
      if (getFieldDBType() == 12) {
        setClientTextEditor(editor);
      } else {
        setClientIntEditor(editor);
      }
    }
    return editor;
  }
  

  /**
   * The class created here must match the casts in setProp: TextProp when getFieldDBType is 12,
   * BigIntProp otherwise, and MasterBasedataProp for type 2, which never reaches setProp.
   */
  protected T createDynamicProperty()
  {
    DynamicProperty prop = null;
    
    switch (getMasterIdType()) {
    case 2: 
      prop = new MasterBasedataProp();
      break;
    default: 
      if (getFieldDBType() == 12) {
        prop = new TextProp();
      } else {
        prop = new BigIntProp();
      }
      break;
    }
    
    return (T) prop;
  }
  

  /**
   * Type 0 additionally marks the property as not stored in the database; type 2 makes the
   * reference mandatory.
   */
  protected void setDynamicProperty(T prop)
  {
    super.setDynamicProperty(prop);
    switch (getMasterIdType()) {
    case 0: 
      prop.setDbIgnore(true);
      setProp(prop);
      break;
    case 1: 
      setProp(prop);
      break;
    case 2: 
      setBasedataProp((BasedataProp)prop);
      ((BasedataProp)prop).setMustInput(true);
      break;
    default: 
      setProp(prop);
    }
  }
  

  /**
   * The 36-character text limit and the precision 18, scale 0 integer settings mirror
   * setClientTextEditor and setClientIntEditor, so changing one side alone lets client and server
   * limits disagree.
   */
  public void setProp(T prop)
  {
    if (getFieldDBType() == 12) {
      ((TextProp)prop).setMaxLenth(36);
      ((TextProp)prop).setSysField(true);
    } else {
      ((BigIntProp)prop).setPrecision(18);
      ((BigIntProp)prop).setScale(0);
      ((BigIntProp)prop).setSysField(true);
    }
  }
  
  /**
   * Only type 2 exposes child tree nodes from the referenced base data; every other type returns
   * an empty list.
   */
  public List<Map<String, Object>> createEntityTreeNodes(boolean isAllNode, int level)
  {
    List<Map<String, Object>> cols = new ArrayList();
    
    if (getMasterIdType() == 2) {
      cols = createRefBasedataTreeNodes(isAllNode, level);
    }
    return cols;
  }
  

  private void setClientTextEditor(Map<String, Object> editor)
  {
    editor.put("type", "text");
    if (StringUtils.isNotBlank(getEmptyText())) {
      editor.put("emptytip", getEmptyText());
    }
    editor.put("maxlength", Integer.valueOf(36));
    editor.put("minlength", Integer.valueOf(0));
  }
  
  private void setClientIntEditor(Map<String, Object> editor)
  {
    editor.put("type", "number");
    editor.put("nt", "D");
    editor.put("pc", Integer.valueOf(18));
    editor.put("sc", Integer.valueOf(0));
  }
}
