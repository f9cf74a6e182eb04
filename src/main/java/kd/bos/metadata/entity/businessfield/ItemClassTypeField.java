/*
 * Combo field listing the base data entities a multi-type base data field may point to, kept as
 * ItemClass entries in itemTypes. getItems and setDynamicProperty turn each entry's base entity id
 * into an entity number through MetadataDao, so the combo values and the runtime property's id
 * list hold entity numbers rather than ids. ItemClassField reads the same entries through
 * getRefBasedatas and getItemTypes.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.ItemClassTypeProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.ItemClassTypeEdit;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.sdk.annotation.SdkPublic;

/**
 * 基础资料类型字段
 */
@SdkPublic
public class ItemClassTypeField extends ComboField
{
  private List<ItemClass> itemTypes = new ArrayList();
  
  public ItemClassTypeField()
  {
    this.defValueType = 0;
  }
  
  @CollectionPropertyAttribute(collectionItemPropertyType=kd.bos.metadata.entity.businessfield.ItemClass.class)
  public List<ItemClass> getItemTypes()
  {
    return this.itemTypes;
  }
  
  /**
   * Returns a new list holding the same ItemClass objects, so adding to or removing from it leaves
   * itemTypes unchanged.
   */
  public List<RefBasedata> getRefBasedatas()
  {
    List<RefBasedata> refBasedatas = new ArrayList(10);
    for (ItemClass item : this.itemTypes) {
      refBasedatas.add(item);
    }
    return refBasedatas;
  }
  

  protected ComboProp createDynamicProperty()
  {
    return new ItemClassTypeProp();
  }

  /**
   * Rebuilds the inherited items list on each call instead of caching; entries with a blank base
   * entity id are skipped, so two item types of which one has no entity yield a single combo item.
   */
  public List<ComboItem> getItems()
  {
    this.items.clear();
    for (ItemClass itemClass : getItemTypes()) {
      if (!StringUtils.isBlank(itemClass.getBaseEntityId()))
      {
        String entityNumber = MetadataDao.getEntityNumberById(itemClass.getBaseEntityId());
        ComboItem item = new ComboItem();
        item.setCaption(itemClass.getCaption());
        item.setValue(entityNumber);
        this.items.add(item);
      }
    }
    return this.items;
  }
  

  /**
   * Maps each entity number back to its base entity id so the runtime property can go from a
   * stored combo value to the id; an id with no known entity number records a build error.
   */
  protected void setDynamicProperty(ComboProp prop)
  {
    super.setDynamicProperty(prop);
    List<String> baseEntityIds = new ArrayList(getRefBasedatas().size());
    Map<String, String> baseEntities = new HashMap(getRefBasedatas().size());
    for (RefBasedata refBasedata : getRefBasedatas()) {
      if (!StringUtils.isBlank(refBasedata.getBaseEntityId())) {
        String number = MetadataDao.getEntityNumberById(refBasedata.getBaseEntityId());
        if (number == null) {
          addBuildError(2, "BaseEntityId", String.format(ResManager.loadKDString("%s关联的基础资料不存在", "ItemClassTypeField_0", "bos-metadata", new Object[0]), new Object[] { getName() }));
        }
        baseEntityIds.add(number);
        baseEntities.put(number, refBasedata.getBaseEntityId());
      }
    }
    ((ItemClassTypeProp)prop).setBaseEntityIds(baseEntityIds);
    ((ItemClassTypeProp)prop).setBaseEntities(baseEntities);
  }
  
  public Map<String, Object> createEditor()
  {
    Map<String, Object> ctlRet = super.createEditor();
    ctlRet.put("fu", Boolean.valueOf(true));
    
    return ctlRet;
  }
  
  protected FieldEdit createServerEditor()
  {
    return new ItemClassTypeEdit();
  }
}
