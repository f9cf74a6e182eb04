/*
 * Base data field that falls back to MasterMaterialEntityId when no referenced entity is set,
 * chooses MaterielEdit only for that entity and BizBasedataEdit otherwise, and drops tree nodes
 * that repeat master-data columns.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.property.MaterielProp;
import kd.bos.form.field.BizBasedataEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.MaterielEdit;
import kd.sdk.annotation.SdkPublic;

/**
 * 物料字段
 */
@SdkPublic
public class MaterielField extends BasedataField
{
  public static final String MasterMaterialEntityId = "5fa3b2b40000a2ac";
  
  /**
   * When the base data type has masterid type 2 and a masterid property name that is set and
   * present among its properties, the number, name and primary key nodes are removed; with key
   * "material" and number property "number", the node with id "material.number" goes.
   */
  protected List<Map<String, Object>> createRefBasedataTreeNodes(boolean isAllNode, int level)
  {
    List<Map<String, Object>> refBasedataTreeNodes = super.createRefBasedataTreeNodes(isAllNode, level);
    

    BasedataEntityType bdType = getBasedataEntityType();
    
    refBasedataTreeNodes.removeIf(p -> {
      Object id = p.get("Id");
      if ((id != null) && 
        (bdType.getMasteridType() == 2) && 
        (StringUtils.isNotBlank(bdType.getMasteridPropName())) && 
        (bdType.getProperties().containsKey(bdType.getMasteridPropName())) && (
        (id.toString().equals(getKey() + "." + bdType.getNumberProperty())) || 
        (id.toString().equals(getKey() + "." + bdType.getNameProperty())) || 
        (id.toString().equals(getKey() + "." + bdType.getPrimaryKey().getName())))) {
        return true;
      }
      return false;
    });
    

    return refBasedataTreeNodes;
  }
  

  protected FieldEdit createServerEditor()
  {
    if (StringUtils.equals("5fa3b2b40000a2ac", getBaseEntityId())) {
      return new MaterielEdit();
    }
    return new BizBasedataEdit();
  }
  


  protected MaterielProp createDynamicProperty()
  {
    return new MaterielProp();
  }
  
  /**
   * Since a blank stored id falls back to the constant, createServerEditor also returns
   * MaterielEdit for fields with no base entity id.
   */
  @SimplePropertyAttribute
  public String getBaseEntityId()
  {
    String baseEntityId = super.getBaseEntityId();
    if (StringUtils.isNotBlank(baseEntityId)) {
      return baseEntityId;
    }
    return "5fa3b2b40000a2ac";
  }
}
