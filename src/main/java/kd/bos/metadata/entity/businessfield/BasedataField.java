/*
 * Models a field that references a base data entity, holding display flags for the client editor
 * and building the runtime BasedataProp. The column type comes from the referenced entity's
 * primary key type. Deriving it also fixes the column default, so getDBDefValue depends on
 * getFieldDBType having run first. The server editor is a plain or business base-data editor
 * depending on one flag. The client editor map gets the referenced entity number and only those
 * flags that differ from their defaults.
 */
package kd.bos.metadata.entity.businessfield;

import java.sql.Types;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.BasedataProp;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.BizBasedataEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.BillEntity;
import kd.bos.metadata.entity.Entity;
import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class BasedataField
  extends AbstractBasedataField<BasedataProp>
{
  private boolean lableHyperlink = true;
  private boolean allowAutoList = true;
  private boolean cacheLookUpList = true;
  private boolean bizBasedata = false;
  private boolean viewDetail = true;
  private String baseEntityNumber;
  private boolean ignoreRefCheck = false;

  @Override
  public String getFilterControlType() {
    return "basedata";
  }

  @Override
  public String getRptColFieldType() {
    return "basedata";
  }

  @Override
  public String getCompareGroupID()
  {
    return "0,1,2";
  }

  @SimplePropertyAttribute(name="LableHyperlink")
  @DefaultValueAttribute("true")
  public boolean isLableHyperlink() {
    return this.lableHyperlink;
  }

  public void setLableHyperlink(boolean lableHyperlink) {
    this.lableHyperlink = lableHyperlink;
  }

  @SimplePropertyAttribute(name="AllowAutoList")
  @DefaultValueAttribute("true")
  public boolean isAllowAutoList()
  {
    return this.allowAutoList;
  }

  public void setAllowAutoList(boolean allowAutoList) {
    this.allowAutoList = allowAutoList;
  }

  @SimplePropertyAttribute(name="CacheLookUpList")
  @DefaultValueAttribute("true")
  public boolean isCacheLookUpList()
  {
    return this.cacheLookUpList;
  }

  public void setCacheLookUpList(boolean cacheLookUpList)
  {
    this.cacheLookUpList = cacheLookUpList;
  }

  @SimplePropertyAttribute(name="BizBasedata")
  public boolean isBizBasedata()
  {
    return this.bizBasedata;
  }

  public void setBizBasedata(boolean bizBasedata)
  {
    this.bizBasedata = bizBasedata;
  }

  @SimplePropertyAttribute(name="ViewDetail")
  @DefaultValueAttribute("true")
  public boolean isViewDetail() {
    return this.viewDetail;
  }

  public void setViewDetail(boolean viewDetail) {
    this.viewDetail = viewDetail;
  }

  public void setBaseEntityNumber(String baseEntityNumber) {
    this.baseEntityNumber = baseEntityNumber;
  }

  @SimplePropertyAttribute(name="IgnoreRefCheck")
  public boolean isIgnoreRefCheck()
  {
    return this.ignoreRefCheck;
  }

  public void setIgnoreRefCheck(boolean ignoreRefCheck)
  {
    this.ignoreRefCheck = ignoreRefCheck;
  }
  
  // Column type follows the primary key type of the referenced base data entity
  @Override
  public int getFieldDBType() {
	EntityMetadata entityMetadata = BasedataEntitymetaReader.readEntityMeta(getBaseEntityId());
	// Stays NVARCHAR when the referenced metadata can't be read or contains no BillEntity.
	int pkType = Types.NVARCHAR;
	if(entityMetadata != null){
		Iterator iterator = entityMetadata.getEntitys().iterator();
    	while(iterator.hasNext()) {
    		Entity entity = (Entity)iterator.next();
    		if(entity instanceof BillEntity) {
    			// Only the first BillEntity counts: pk type 0 gives VARCHAR and any other value
    			// gives BIGINT.
    			pkType = ((BillEntity)entity).getPkType() == 0 ? Types.VARCHAR : Types.BIGINT;
    			break;
    		}
    	}
    }
    // A side effect read by getDBDefValue: BIGINT columns default to "0" and all others to a
    // single space.
    this.dbDefValue = pkType == Types.BIGINT ? "0" : " ";
    return pkType;
  }
  @Override
  public int getFieldLen() {
	// Fixed length 36 regardless of the chosen column type.
	return 36;
  }
  @Override
  protected FieldEdit createServerEditor()
  {
    if (isBizBasedata()) {
	   return new BizBasedataEdit();
    }
    return new BasedataEdit();
  }
  
  @Override
  protected void setServerEditorProperties(FieldEdit editor) {
    super.setServerEditorProperties(editor);
    setServerBasedataEditor((BasedataEdit)editor);
  }
  
  @Override
  protected BasedataProp createDynamicProperty()
  {
    return new BasedataProp();
  }

  @Override
  protected void setDynamicProperty(BasedataProp prop) {
    super.setDynamicProperty(prop);
    prop.setMustInput(isMustInput());
    prop.setIgnoreRefCheck(isIgnoreRefCheck());
    setBasedataProp(prop);
  }

  @Override
  public Map<String, Object> createEditor() {
    Map<String, Object> ctlRet = super.createEditor();
    setClientBasedataEditor(ctlRet);
    // With metadata attached, the entity number is looked up by base entity id; the stored
    // baseEntityNumber is used only without metadata, and a blank number in either case leaves ei
    // out.
    if (this.entityMetadata != null) {
      String baseEntityNumber = MetadataDao.getEntityNumberById(getBaseEntityId());
      if (StringUtils.isNotBlank(baseEntityNumber))
        ctlRet.put("ei", baseEntityNumber);
    }
    else if (StringUtils.isNotBlank(this.baseEntityNumber)) {
      ctlRet.put("ei", this.baseEntityNumber);
    }

    // ln is written only when true, while al, cl and vtb are written only when false.
    if (this.lableHyperlink) ctlRet.put("ln", Boolean.valueOf(this.lableHyperlink));
    if (!this.allowAutoList) ctlRet.put("al", Boolean.valueOf(this.allowAutoList));
    if (!this.cacheLookUpList) ctlRet.put("cl", Boolean.valueOf(this.cacheLookUpList));
    if (!this.viewDetail) ctlRet.put("vtb", Boolean.valueOf(this.viewDetail));

    return ctlRet;
  }

  @Override
  public List<Map<String, Object>> createEntityTreeNodes(boolean isAllNode, int level) {
	  return createRefBasedataTreeNodes(isAllNode, level);
  }
  
  private String dbDefValue;
  @Override
  public String getDBDefValue() {
	// Null until getFieldDBType has run, in which case the inherited default applies.
	if(dbDefValue == null)return super.getDBDefValue();
	return dbDefValue;
  }
}
