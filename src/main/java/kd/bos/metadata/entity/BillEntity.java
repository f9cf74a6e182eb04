/*
 * Holds the design-time metadata of a bill and turns it into a BillEntityType. registerProperties
 * adds the primary key property "id" and scans the items to map the bill number, status, forbid
 * status, bill type and key-field ids onto property keys. It then copies the table name, entity
 * type id, parameter, signature field and page setting. Only after that does it run the MainEntity
 * registration and register the link entries from linkSet and ctLinkSet. getForbidStatusName fills
 * itself lazily from the operations, and the billNo and billType fields are filled only as a side
 * effect of registration.
 */
package kd.bos.metadata.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ca.CertRule;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.TextProp;
import kd.bos.entity.property.VarcharProp;
import kd.bos.entity.property.org.OrgRelationConfig;
import kd.bos.metadata.Plugin;
import kd.bos.metadata.entity.businessfield.BillNoField;
import kd.bos.metadata.entity.businessfield.BillStatusField;
import kd.bos.metadata.entity.businessfield.BillTypeField;
import kd.bos.metadata.entity.businessfield.FilterField;
import kd.bos.metadata.entity.operation.Operation;
import kd.bos.metadata.entity.operation.OperationParameter;
import kd.bos.metadata.entity.operation.SaveParameter;
import kd.sdk.annotation.SdkPublic;

/**
 * 
 * 动态单据元数据实体。
 */
@SdkPublic
public class BillEntity extends MainEntity {
	private List<Plugin> plugins = new ArrayList<Plugin>();
	private String pkFieldName;
	private String billTypePara;
	private String billStatus;
	private String forbidStatusName;
	private LinkSet linkSet = new LinkSet();
	private CtLinkSet ctLinkSet = new CtLinkSet();
	private String entityTypeId;
	private List<CertRule> signField=  new ArrayList<CertRule>();
	private List<FilterField> fastFilters = new ArrayList<FilterField>();
	/**
	 * Written by registerProperties from the last BillNoField and BillTypeField found; they are
	 * null before registration runs.
	 */
	private String billNo;
	private String billType;
	
	/**节点移动端表单的标识。**/
	private String mobileForm;
	/**参数标识**/
	private String billParameter;
	/** 默认页面配置 **/
	private String defaultPageSetting;
	
	/**
	 * Has no property attribute, unlike getBillType, so it is not persisted and only reports what
	 * the last registerProperties call found.
	 */
	public String getBillNo(){
		return this.billNo;
	}
	@SimplePropertyAttribute
	public String getBillType(){
		return this.billType;
	}
	
	/**获取 移动端默认表单。
	 * @return  移动端节点标识。 */
	@Deprecated
	@SimplePropertyAttribute
	public String getMobileForm() {
		return mobileForm;
	}

	/**设置 移动端默认表单。
	 * @param mobileForm 
	 * 			移动端节点标志。 */
	public void setMobileForm(String mobileForm) {
		this.mobileForm = mobileForm;
	}

	/**返回页面设置。
	 * @return 页面设置。
	 */
	@SimplePropertyAttribute
	public String getDefaultPageSetting() {
		return this.defaultPageSetting;
	}

	/**设置页面设置
	 * @param defaultPageSetting
	 * 			设置的页面。
	 */
	public void setDefaultPageSetting(String defaultPageSetting) {
		this.defaultPageSetting = defaultPageSetting;
	}

	/**
	 * @return 参数设置
	 */
	@SimplePropertyAttribute
	public String getBillParameter() {
		return this.billParameter;
	}

	/**
	 * @param billParameter
	 * 			设置的值
	 */
	public void setBillParameter(String billParameter) {
		this.billParameter = billParameter;
	}

    /**
     * 单据列表快速分析字段集合
     * @return
     */
	@CollectionPropertyAttribute(collectionItemPropertyType = FilterField.class)
    public List<FilterField> getFastFilters() {
        return fastFilters;
    }

    public void setFastFilters(List<FilterField> fastFilters) {
        this.fastFilters = fastFilters;
    }

	/**
	 * 获取 禁用状态字段Id


	 * 
	 * @return 禁用状态字段Id
	 */
	@SimplePropertyAttribute
	public String getForbidStatusName() {
		// When the field is blank, it is filled from the first "disable" operation (in any case)
		// whose parameter is a SaveParameter, and the value is cached in the field. If there is no
		// such operation it stays blank, and the scan repeats on every call.
		if (StringUtils.isBlank(forbidStatusName)) {
			for (Operation op : getOperations()) {
				if ("disable".equalsIgnoreCase(op.getOperationType())) {
					OperationParameter oparams = op.getParameter();
				  if(oparams instanceof SaveParameter)
				    {
					   forbidStatusName = ((SaveParameter)oparams).getStatusFieldId();
					   break;
				   }
				}
			}
		}

		return this.forbidStatusName;
	}

	/**
	 * 设置 禁用状态字段Id


	 * 
	 * @param forbidStatusName
	 *            禁用状态字段Id
	 */
	public void setForbidStatusName(String forbidStatusName) {
		this.forbidStatusName = forbidStatusName;
	}

	/**
	 * 获取 单据状态字段Id


	 * 
	 * @return 单据状态字段Id
	 */
	@SimplePropertyAttribute
	public String getBillStatus() {
		return this.billStatus;
	}

	/**
	 * 设置 单据状态字段Id


	 * 
	 */
	public void setBillStatus(String billStatus) {
		this.billStatus = billStatus;
	}

	/**
	 * 获取 主键字段名称
	 * 
	 * @return 主键字段名称
	 */
	@SimplePropertyAttribute
	public String getPkFieldName() {
		return this.pkFieldName;
	}

	/**
	 * 设置 主键字段名称
	 * 
	 * @param pkFieldName
	 *            主键字段名称
	 */
	public void setPkFieldName(String pkFieldName) {
		this.pkFieldName = pkFieldName;
	}

	/**
	 * 获取 单据类型。
	 * 

	 * 
	 * @return 

	 */
	@SimplePropertyAttribute
	public String getBillTypePara() {
		return this.billTypePara;
	}

	/**
	 * 设置 单据类型。
	 * 

	 * 
	 * @param billTypePara

	 */
	public void setBillTypePara(String billTypePara) {
		this.billTypePara = billTypePara;
	}
	/**
	 * 签名信息。（参考获取明细设置）
	 * @return
	 */
	@CollectionPropertyAttribute(collectionItemPropertyType=CertRule.class)
	public List<CertRule> getSignField() {
		return signField;
	}

	public void setSignField(List<CertRule> signField) {
		this.signField = signField;
	}

	/**
	 * 获取 单据关联表集合。
	 * 
	 * @return 单据关联表集合。
	 */
	@ComplexPropertyAttribute
	public LinkSet getLinkSet() {
		return this.linkSet;
	}

	/**
	 * 设置 单据关联表集合。
	 * 
	 * @param linkSet
	 *            单据关联表集合。
	 */
	public void setLinkSet(LinkSet linkSet) {
		this.linkSet = linkSet;
	}
	
	/**
	 * 获取 CT单据关联表集合。
	 * 
	 * @return CT单据关联表集合。
	 */
	@ComplexPropertyAttribute
	public CtLinkSet getCtLinkSet() {
		return this.ctLinkSet;
	}

	/**
	 * 设置 CT单据关联表集合。
	 * 
	 * @param ctLinkSet
	 *            CT单据关联表集合。
	 */
	public void setCtLinkSet(CtLinkSet ctLinkSet) {
		this.ctLinkSet = ctLinkSet;
	}

	/**
	 * 获取 基础资料标识。
	 * 

	 * 
	 * @return 基础资料标识。
	 */
	@SimplePropertyAttribute
	public String getEntityTypeId() {
		return this.entityTypeId;
	}

	/**
	 * 设置 基础资料标识。
	 * 

	 * 
	 * @param entityTypeId
	 *            基础资料标识。
	 */
	public void setEntityTypeId(String entityTypeId) {
		this.entityTypeId = entityTypeId;
	}

	/**
	 * 获取 插件列表。
	 * 

	 * 
	 * @return 插件列表。
	 */
	@CollectionPropertyAttribute(collectionItemPropertyType = Plugin.class)
	public List<Plugin> getPlugins() {
		return this.plugins;
	}
	
	/**
	 * 控制相关信息
	 * */
	private List<OrgRelationConfig> orgRelationConfigList=new ArrayList<OrgRelationConfig>();
	@CollectionPropertyAttribute(name="OrgRelationList",collectionItemPropertyType=OrgRelationConfig.class)
	public List<OrgRelationConfig> getOrgRelationConfigList() {
		return orgRelationConfigList;
	}
	
	public void setOrgRelationConfigList(List<OrgRelationConfig> orgRelationConfigList) {
		this.orgRelationConfigList = orgRelationConfigList;
	}

	@Override
	protected MainEntityType createDataEntityType() {
		return new BillEntityType();
	}

	@Override
	protected void registerProperties(MainEntityType mdt) {
		BillEntityType dt = (BillEntityType) mdt;

		DynamicProperty property;

		// A pkType of 0 gives a string key; any other value gives a long key.
		if (this.getPkType() == 0) {
			// string
			property = new VarcharProp();
		} else {
			property = new LongProp();
		}
		((DynamicSimpleProperty)property).setName("id");

		 // "FID" in any letter case becomes the alias "FId"; any other name, null included, is
		 // used as the alias unchanged.
		 if("FID".equalsIgnoreCase(this.getPkFieldName())){
		 ((DynamicSimpleProperty)property).setAlias( "FId");
		 }else{
		 ((DynamicSimpleProperty)property).setAlias(this.getPkFieldName());
		 }

		((DynamicSimpleProperty)property).setPrimaryKey(true);
		dt.addProperty(property);

		// The bill number defaults to "" so it stays empty when no item is a BillNoField; if there
		// are several, the last one wins.
		dt.setBillNo("");

		for (EntityItem<?> item : this.getItems()) {
			if (item instanceof BillNoField) {
				billNo = item.getKey();
				dt.setBillNo(item.getKey());
			}
			else if (item instanceof BillStatusField) {
				BillStatusField statusField = (BillStatusField) item;
				String statusId = statusField.getId();
				// Status ids are compared ignoring case. A field that matches billStatus is never
				// also tested as the forbid status, and that test may trigger the lazy lookup in
				// getForbidStatusName.
				if (!StringUtils.isEmpty(statusId)) {
					if (statusId.equalsIgnoreCase(this.billStatus))
						dt.setBillStatus(item.getKey());
					else if (statusId.equalsIgnoreCase(this.getForbidStatusName()))
						dt.setForbidStatus(item.getKey());
				}
			} else if (item instanceof BillTypeField) {
				// The bill type parameter is copied only when a BillTypeField exists.
				billType= item.getKey();
				dt.setBillType(item.getKey());
				dt.setBillTypePara(billTypePara);
			}
			// Checked for every item, whatever its type, so the item id must not be null; a null
			// billKeyField matches nothing.
			if(item.getId().equalsIgnoreCase(getBillKeyField()))
				dt.setBillKeyField(item.getKey());

		}
		// The type keeps its own alias when no table name is set.
		if (this.getTableName() != null)
			dt.setAlias(this.getTableName());

		// A non-blank entity type id adds an extra text property "EntityTypeId" whose alias is
		// that id.
		if (StringUtils.isNotBlank(this.getEntityTypeId())) {
			DynamicSimpleProperty entityType = new TextProp();
			entityType.setName("EntityTypeId");
			entityType.setAlias(this.getEntityTypeId());
			dt.addProperty(entityType);
			dt.setEntityTypeId(this.getEntityTypeId());
		}
		//注册参数属性
		if(this.getBillParameter()!=null){
			dt.setBillParameter(this.getBillParameter());
		}
		// Only the first sign rule's field is used; the rest are ignored.
		if(this.getSignField()!=null&&this.getSignField().size()>0){
			dt.setSignField(this.getSignField().get(0).getSignfield());
		}
		
		dt.setDefaultPageSetting(this.getDefaultPageSetting());

		// The superclass registration runs after the bill-specific keys are set, and link entries
		// are registered last, after the main properties exist.
		super.registerProperties(dt);
		registLinkEntrys(dt);
		registCtLinkEntrys(dt);
	}
	

	/**
	 * A null linkSet registers nothing; otherwise each item adds its own link entry property to
	 * the type.
	 */
	private void registLinkEntrys(BillEntityType dt) {
		if (this.linkSet == null)
			return;
		for (LinkSetItem linkSetItem : this.linkSet.getItems()) {
			linkSetItem.registLinkEntryProp(this.entityMetadata, dt);
		}
	}

	/**
	 * Same as registLinkEntrys, but for the CT link set.
	 */
	private void registCtLinkEntrys(BillEntityType dt) {
		if (this.ctLinkSet == null)
			return;
		for (CtLinkSetItem linkSetItem : this.ctLinkSet.getItems()) {
			linkSetItem.registCtLinkEntryProp(this.entityMetadata, dt);
		}
	}

	private String billKeyField;

	/**
	 * 获取 单据关键字字段标识。
	 * 
	 * @return 单据关键字字段标识。
	 */
	@SimplePropertyAttribute
	public String getBillKeyField() {
		return this.billKeyField;
	}

	/**
	 * 设置 单据关键字字段标识。
	 * 
	 * @param billKeyField
	 *            单据关键字字段标识。
	 */
	public void setBillKeyField(String billKeyField) {
		this.billKeyField = billKeyField;
	}

}
