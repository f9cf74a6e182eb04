/*
 * Models a base-data reference field fixed to one assistant-data entity, whose configured
 * assistant type is copied into the runtime property at build time. A null type id makes the build
 * record an error. Otherwise resetTypeId checks the id in the basedata database. When that id is
 * absent and both numbers are set, it finds the business cloud id by cloud number, then the type
 * id by type number and cloud. The editor uses the parent field id to name its controlling
 * property, and resetItemId remaps that parent id.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.entity.property.AssistantProp;
import kd.bos.entity.property.BasedataProp;
import kd.bos.form.field.AssistantEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.commonfield.Field;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class AssistantField
  extends BasedataField
{
  private static final String ASSISTANT_ENTITY_ID = "b649c83f00000aac";
  private static final String ENTITY_ASSISTANT_GROUP = "bos_assistantdatagroup";
  private String asstTypeId;
  private String asstParentId;
  private String asstTypeNumber;
  private String asstCloudNumber;
  
  @SimplePropertyAttribute
  public String getAsstParentId()
  {
    return this.asstParentId;
  }

  public void setAsstParentId(String asstParentId) {
    this.asstParentId = asstParentId;
  }

  @SimplePropertyAttribute
  public String getAsstTypeId()
  {
    return this.asstTypeId;
  }
  
  public void setAsstTypeId(String typeId) {
    this.asstTypeId = typeId;
  }
  
  @SimplePropertyAttribute
  public String getAsstTypeNumber()
  {
    return this.asstTypeNumber;
  }
  
  public void setAsstTypeNumber(String asstTypeNumber) {
    this.asstTypeNumber = asstTypeNumber;
  }
  
  @SimplePropertyAttribute
  public String getAsstCloudNumber()
  {
    return this.asstCloudNumber;
  }
  
  public void setAsstCloudNumber(String asstCloudNumber) {
    this.asstCloudNumber = asstCloudNumber;
  }

  @Override
  protected AssistantEdit createServerEditor()
  {
		AssistantEdit assistantEdit = new AssistantEdit();
		// Resolves the parent field within the owning entity; if none is found the editor gets no
		// control property name.
		Field<?> fld = this.entityMetadata.getFieldById(this.asstParentId);
		if (fld != null) {
			assistantEdit.setControlPropName(fld.getKey().toLowerCase());
		}
		return assistantEdit;
  }
  
  @Override
  protected void setServerEditorProperties(FieldEdit editor) {
    super.setServerEditorProperties(editor);
    
    AssistantEdit assEdit = (AssistantEdit)editor;
    assEdit.setDisplayProp(getDisplayProp());
  }

  @Override
  protected AssistantProp createDynamicProperty()
  {
    AssistantProp asstProp = new AssistantProp();
    // The field's own base entity id is set to the same fixed id as the prop, and getBaseEntityId
    // returns it regardless of any stored value.
    asstProp.setBaseEntityId("b649c83f00000aac");
    setBaseEntityId("b649c83f00000aac");
    return asstProp;
  }
  
  @Override
  public String getBaseEntityId() {
    return "b649c83f00000aac";
  }

  @Override
  protected void setDynamicProperty(BasedataProp prop) {
    super.setDynamicProperty(prop);
    // Display name is read before the null check so the build error can name the field.
    String name = (String) prop.getDisplayName().getDefaultItem();
    
    if (this.asstTypeId != null) {
      AssistantProp asstProp = (AssistantProp)prop;
      asstProp.setAsstTypeId(this.asstTypeId);
      asstProp.setAsstParentId(this.asstParentId);
      
      asstProp.setAsstCloudNumber(this.asstCloudNumber);
      asstProp.setAsstTypeNumber(this.asstTypeNumber);
      
      this.resetTypeId(asstProp);
    } else {
      // A null type id adds a level-2 build error and leaves the prop's assistant settings unset.
      addBuildError(2, "asstTypeId", String.format(ResManager.loadKDString("“%s”关联的“辅助资料类型”不能为空。", "AssistantField_0", "bos-metadata", new Object[0]), new Object[] { name }));
    }
  }
  
  // If the configured type id no longer exists, look it up again by cloud number and type number
  private void resetTypeId(AssistantProp asstProp)
  {
    try {
      SqlBuilder builder = new SqlBuilder();
      // Long.valueOf throws on a non-numeric type id, and any exception in this method leaves the
      // prop with the configured type id.
      builder.append("select top 1 fid from t_bas_assistantdata where ", new Object[0]).append("fid = ?", new Object[] { Long.valueOf(this.asstTypeId) });

      try (DataSet ds = DB.queryDataSet(this.getClass().getName(), DBRoute.basedata, builder);) {
        // The fallback runs only when the configured id has no row and both the cloud number and
        // type number are present.
        if (!ds.hasNext() && this.asstCloudNumber != null && this.asstTypeNumber != null) {
          String cloudId = getCloudId();
          String typeId = getTypeId(cloudId);
          // A blank result, meaning the cloud or the type was not found, keeps the configured id.
          if (StringUtils.isNotBlank(typeId)) {
            asstProp.setAsstTypeId(typeId);
          }
        }
      }
    } catch (Exception e) {}
  }
  
  private String getTypeId(String cloudId) {
    // A blank type number or blank cloud id returns an empty string without querying.
    if (StringUtils.isBlank(this.asstTypeNumber) || StringUtils.isBlank(cloudId)) {
      return "";
    }
    
    SqlBuilder builder = new SqlBuilder();
    builder.append("select top 1 fid from t_bas_assistantdata where ", new Object[0]).append("fnumber = ?", new Object[] { this.asstTypeNumber }).append("and", new Object[0]).append("fbizcloudid = ?", new Object[] { cloudId });

    try (DataSet ds = DB.queryDataSet(this.getClass().getName(), DBRoute.basedata, builder);) {
      if (!ds.hasNext()) {
        return "";
      }
      // Only the first matching row's id is returned.
      return ds.next().getString("fid");
    }
  }
  
  private String getCloudId() {
    if (StringUtils.isBlank(this.asstCloudNumber)) {
      return "";
    }
    
    SqlBuilder builder = new SqlBuilder();
    builder.append("select top 1 fid from t_meta_bizcloud where ", new Object[0]).append("fnumber = ?", new Object[] { this.asstCloudNumber });

    // Queried on the meta route, unlike the type lookups, which use basedata.
    try (DataSet ds = DB.queryDataSet(this.getClass().getName(), DBRoute.meta, builder);) {
      if (!ds.hasNext()) {
        return "";
      }
      return ds.next().getString("fid");
    }
  }

  @Override
  public Map<String, Object> createEditor() {
    Map<String, Object> ctlRet = super.createEditor();
    // Overwrites the type and entity entries set by the inherited editor, so the client is always
    // pointed at the assistant-data detail entity.
    ctlRet.put("type", "basedata");
    if (this.isLableHyperlink()) {
      ctlRet.put("ln", Boolean.valueOf(this.isLableHyperlink()));
    }
    ctlRet.put("ei", "bos_assistantdata_detail");
    // Empty text, auto-list and cache flags are written only when set to a non-default value.
    if (StringUtils.isNotBlank(this.getEmptyText())) ctlRet.put("emptytip", this.getEmptyText());
    if (!this.isAllowAutoList()) ctlRet.put("al", Boolean.valueOf(this.isAllowAutoList()));
    if (!this.isCacheLookUpList()) ctlRet.put("cl", Boolean.valueOf(this.isCacheLookUpList()));
    return ctlRet;
  }

  @Override
  public void resetItemId(Map<String, String> idMap) {
    super.resetItemId(idMap);
    // Parent ids absent from the map are kept.
    String newid = idMap.get(this.getAsstParentId());
    if (newid != null)
      setAsstParentId(newid);
  }
}
