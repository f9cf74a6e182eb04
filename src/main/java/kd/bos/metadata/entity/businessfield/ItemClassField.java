/*
 * Defines a base data field whose referenced entity is picked per record by a companion
 * ItemClassTypeField, found through typeFieldId. At build time setBasedataProp resolves that
 * companion in entityMetadata and stores its lowercased key on the ItemClassProp. addRefBasedata
 * and buildBaseDadaFieldFilter walk the companion's item types to register referenced properties
 * and per-entity filters. typeFieldId must therefore name a field of the same entity metadata
 * before these run; if it does not, a build error is recorded or the item-type steps are skipped.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.RuntimeMetaType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.ItemClassProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.ItemClassEdit;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.RuntimeEntityMeta;
import kd.bos.metadata.entity.commonfield.Field;
import kd.sdk.annotation.SdkPublic;

import org.jetbrains.annotations.NotNull;

/**
 * 多类别基础资料字段
 */
@SdkPublic
public class ItemClassField extends BasedataField
{
  /**
   * Id of the companion type field inside the same entityMetadata, looked up by getControlField,
   * addRefBasedata and setBasedataProp.
   */
  private String typeFieldId;
  
  public ItemClassField()
  {
    this.defValueType = 0;
  }
  
  @SimplePropertyAttribute
  public String getTypeFieldId()
  {
    return this.typeFieldId;
  }
  
  public void setTypeFieldId(String typeFieldId)
  {
    this.typeFieldId = typeFieldId;
  }
  
  /**
   * Reuses the display property, so setBasedataProp writes the same value to both the display and
   * the edit-search property of the runtime ItemClassProp.
   */
  @SimplePropertyAttribute
  public String getEditSearchProp()
  {
    return super.getDisplayProp();
  }
  

  public String getCompareGroupID()
  {
    return "8";
  }
  
  /**
   * Registers referenced properties once per item type of the companion field, each under that
   * item's base entity id; nothing is added when typeFieldId matches no field.
   */
  public void addRefBasedata(Map<String, Set<String>> refObjectProps)
  {
    ItemClassTypeField field = (ItemClassTypeField)this.entityMetadata.getFieldById(getTypeFieldId());
    if (field != null) {
      for (RefBasedata refBasedata : field.getRefBasedatas()) {
        super.addRefProps(refObjectProps, refBasedata.getBaseEntityId(), super.getRuntimeRefProps(refBasedata.getRefProps()));
      }
    }
  }
  
  public Field<?> getControlField()
  {
    return this.entityMetadata.getFieldById(this.typeFieldId);
  }
  

  protected BasedataProp createDynamicProperty()
  {
    return new ItemClassProp();
  }
  

  protected FieldEdit createServerEditor()
  {
    return new ItemClassEdit();
  }
  
  /**
   * With isAllNode false and a blank field name the result is empty; otherwise it holds three
   * column nodes, for id, number and name. For a field with key "itemclass" the ids are
   * "itemclass.id", "itemclass.number" and "itemclass.name", the latter two captioned by the
   * localized pattern filled with the field name.
   */
  public List<Map<String, Object>> createEntityTreeNodes(boolean isAllNode, int level)
  {
    List<Map<String, Object>> cols = new ArrayList();
    if ((!isAllNode) && (StringUtils.isBlank(getFieldName()))) {
      return cols;
    }
    cols.add(createEntityNode("id", getName().toString()));
    

    cols.add(createEntityNode("number", String.format(ResManager.loadKDString("%s.编码", "ItemClassField_0", "bos-metadata", new Object[0]), new Object[] { getName().toString() })));
    

    cols.add(createEntityNode("name", String.format(ResManager.loadKDString("%s.名称", "ItemClassField_1", "bos-metadata", new Object[0]), new Object[] { getName().toString() })));
    
    return cols;
  }
  
  /**
   * Builds the list-column description for one sub-property; IsFieldPropAliasEmpty can only be
   * true here when createEntityTreeNodes ran with isAllNode true, since the blank-name case
   * returns early otherwise.
   */
  @NotNull
  private Map<String, Object> createEntityNode(String fieldPropName, String name)
  {
    Map<String, Object> colNumber = new HashMap();
    colNumber.put("Id", String.format("%s.%s", new Object[] { getKey(), fieldPropName }));
    colNumber.put("Type", "ListColumnAp");
    colNumber.put("DataType", "basedata");
    colNumber.put("Name", name);
    colNumber.put("CreateType", Integer.valueOf(1));
    colNumber.put("compareGroupId", "0,1,2,3");
    colNumber.put("IsMulti", Boolean.valueOf(false));
    colNumber.put("Custom", Boolean.valueOf(false));
    colNumber.put("SeqType", "NotSeq");
    colNumber.put("EntryEntity", Boolean.valueOf(false));
    colNumber.put("IsBaseData", Boolean.valueOf(true));
    colNumber.put("ClientType", "text");
    colNumber.put("FilterApType", "FilterColumnAp");
    colNumber.put("CommonFilterApType", "CommonFilterColumnAp");
    colNumber.put("SchemeFilterApType", "SchemeFilterColumnAp");
    colNumber.put("IsFieldPropAliasEmpty", StringUtils.isBlank(getFieldName()));
    return colNumber;
  }
  
  protected void setBasedataProp(BasedataProp prop)
  {
    // Without the type field the runtime property cannot know which column carries the entity
    // type, so a build error naming this field is recorded instead of filling the ItemClassProp.
    Field<?> fld = this.entityMetadata.getFieldById(this.typeFieldId);
    if (fld != null) {
      ItemClassProp itemClassProp = (ItemClassProp)prop;
      itemClassProp.setTypePropName(fld.getKey().toLowerCase());
      itemClassProp.setDisplayProp(getDisplayProp());
      itemClassProp.setEditSearchProp(getEditSearchProp());
      itemClassProp.setShowUsed(isShowUsed());
    } else {
      addBuildError(2, "TypeFieldId", String.format(ResManager.loadKDString("多类别基础资料【%s】的基础资料类型未设置。", "ItemClassField_2", "bos-metadata", new Object[0]), new Object[] { getName() }));
    }
    

    // The org property is set only when an org field id is given and found; the default values
    // below are applied in every case.
    if (!StringUtils.isBlank(getOrgFieldId())) {
      Field<?> field = this.entityMetadata.getFieldById(getOrgFieldId());
      if (field != null) {
        prop.setOrgProp(field.getKey().toLowerCase());
      }
    }
    
    prop.setDefValue(getDefValue());
    prop.setDefValue2(buildFieldDefValue());
  }
  
  /**
   * Emits one runtime filter meta per item type that has both a base entity id and a filter, keyed
   * by field key plus entity number; key "itemclass" with entity number "bd_customer" gives
   * "itemclass.bd_customer". Item types without a filter produce nothing.
   */
  public void buildBaseDadaFieldFilter(List<RuntimeEntityMeta> metas)
  {
    ItemClassTypeField classTypeField = (ItemClassTypeField)getControlField();
    if (classTypeField != null) {
      for (ItemClass itemClass : classTypeField.getItemTypes()) {
        if ((!StringUtils.isBlank(itemClass.getBaseEntityId())) && (itemClass.getFilter() != null)) {
          String entityNumber = MetadataDao.getEntityNumberById(itemClass.getBaseEntityId());
          RuntimeEntityMeta meta = createRuntimeEntityMeta();
          meta.setKey(getKey() + "." + entityNumber);
          meta.setType(RuntimeMetaType.BaseDataFieldFilter.getValue());
          meta.setData(itemClass.getFilter() == null ? "" : SerializationUtils.toJsonString(itemClass.getFilter()));
          metas.add(meta);
        }
      }
    }
  }
  
  public int getFieldDBType()
  {
    return -5;
  }
}
