/*
 * Builds the runtime type for a basic-data entity from its design-time metadata.
 * createDataEntityType yields a BasedataEntityType routed to "basedata". registerProperties first
 * runs the BillEntity registration, then resolves the number, name and flex field ids through
 * entityMetadata into property keys on that type. When name versions are enabled and a table name
 * exists, it builds a child entry entity through createNameVersionEntryEntity and registers it as
 * the collection property "name$version". It also copies the master-id setting and passes the
 * enabled controller plugins, sorted by row key, to the type, while resetItemId keeps the number
 * and name ids in step with re-mapped item ids.
 */
package kd.bos.metadata.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.NameVersionEntryProp;
import kd.bos.metadata.Plugin;
import kd.bos.metadata.entity.businessfield.CreateDateField;
import kd.bos.metadata.entity.businessfield.CreaterField;
import kd.bos.metadata.entity.businessfield.MasterIdField;
import kd.bos.metadata.entity.businessfield.ModifierField;
import kd.bos.metadata.entity.businessfield.ModifyDateField;
import kd.bos.metadata.entity.commonfield.CheckBoxField;
import kd.bos.metadata.entity.commonfield.DateField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.MuliLangTextField;
import kd.sdk.annotation.SdkPublic;

/**
 * 
 * 基础资料元数据实体。
 * 
 *
 */
@SdkPublic
public class BaseEntity extends BillEntity  {

    /**
     * Item ids, not keys: registerProperties looks each one up with entityMetadata.getFieldById
     * and stores the found field's key on the runtime type.
     */
    private String numberFieldId;
    private String nameFieldId;
    private String flexFieldId;
    
    private String mobileList;
   
    /**
     * When true, registerProperties adds the "name$version" entry collection, provided the entity
     * has a table name.
     */
    private boolean enableNameVersion;
    private String customController;
	
	@SimplePropertyAttribute
	public String getMobileList() {
		return mobileList;
	}

	public BaseEntity() {
	}
	
	@Override
	protected MainEntityType createDataEntityType() {
		// The "basedata" route key is set on every type this class creates, before any property is
		// registered.
		BasedataEntityType et = new BasedataEntityType();
		et.setDBRouteKey("basedata");
        return et;
	}
	
	@Override
	protected void registerProperties(MainEntityType mdt) {
        // The superclass runs first because it sets the bill number from a BillNoField; the lines
        // below then overwrite it with the number field key or "", so the number field wins.
        super.registerProperties(mdt);
        BasedataEntityType dt = (BasedataEntityType) mdt;

        Field<?> numberField = (Field<?>) this.entityMetadata.getFieldById(this.numberFieldId);
        // A field counts only if it exists and is bound to a non-blank column name; otherwise the
        // bill number and number property are set to "" rather than left as they were.
        if ((numberField != null) && (StringUtils.isNotBlank(numberField.getFieldName()))) {
            dt.setBillNo(numberField.getKey());
            dt.setNumberProperty(numberField.getKey());
        } else {
            dt.setBillNo("");
            dt.setNumberProperty("");
        }

        Field<?> nameField = (Field<?>) this.entityMetadata.getFieldById(this.nameFieldId);
        if ((nameField != null) && (StringUtils.isNotBlank(nameField.getFieldName())))
            dt.setNameProperty(nameField.getKey());
        else {
            dt.setNameProperty("");
        }

        // Unlike the number and name fields, the flex field needs no column name; any field found
        // by id is used.
        Field<?> flexField = (Field<?>) this.entityMetadata.getFieldById(this.flexFieldId);
        if (flexField != null)
            dt.setFlexProperty(flexField.getKey());
        else {
            dt.setFlexProperty("");
        }
        //曾用名
        dt.setEnableNameVersion(isEnableNameVersion());
        //曾用名单据即无号码无名称只有中间表名
        if ( isEnableNameVersion()){
        	// Without a table name no child table name can be derived, so the type's flag is
        	// turned off even though this entity's own flag stays true.
        	if(StringUtils.isBlank(this.getTableName())){
            	dt.setEnableNameVersion(false);
            }else{
            	registerNameVersionType(dt);
            }
        }
        
        // Only the first MasterIdField is read, because of the break below; its key becomes the
        // master id property only when its type is nonzero.
        for (EntityItem<?> item : this.getItems()) {
            if (!(item instanceof MasterIdField)) {
                continue;
            }
            MasterIdField<?> masterFld = (MasterIdField<?>) item;
            dt.setMasteridType(masterFld.getMasterIdType());
            if (masterFld.getMasterIdType() != 0) {
                dt.setMasteridPropName(masterFld.getKey());
            }
            break;
        }
        // A null controller leaves the type's existing value untouched.
        if(this.getCustomController() != null)
        	dt.setCustomControllerProperty(this.getCustomController());
        // Each enabled metadata plugin is copied into a runtime plugin with the same class name,
        // type, script number and row key; disabled plugins are dropped.
        List<kd.bos.entity.plugin.Plugin> plugins = new ArrayList<kd.bos.entity.plugin.Plugin>();
        for (Plugin p : basedataControllers) {
            if (p.isEnabled()) {
                kd.bos.entity.plugin.Plugin pl = new kd.bos.entity.plugin.Plugin();
                pl.setClassName(p.getClassName());
                pl.setType(p.getType());
                pl.setScriptNumber(p.getScriptNumber());
                pl.setRowKey(p.getRowKey());
                plugins.add(pl);
            } 
        }
        // Every row key must be a non-null Integer, or the cast or unboxing throws; for example,
        // row keys 3, 1, 2 come out in the order 1, 2, 3.
        Collections.sort(plugins, new Comparator<kd.bos.entity.plugin.Plugin>() {
	        @Override
	        public int compare(kd.bos.entity.plugin.Plugin o1, kd.bos.entity.plugin.Plugin o2) {
	            Integer rowkey1 = (Integer)o1.getRowKey();
	            Integer rowkey2 = (Integer)o2.getRowKey();
	            return rowkey1.compareTo(rowkey2);
	        }
	    });
        dt.setBasedataControllersProp(plugins);
        
	}

    @Override
    public void addRefPropTypes(Map<String, Set<String>> refObjectProps) {
        super.addRefPropTypes(refObjectProps);
        if(isEnableNameVersion()){
            // Only when name versions are on does this add the fixed key with an empty set, after
            // the superclass has added its own entries.
            refObjectProps.put("68bde9ca00000eac", new HashSet<String>());
        }
    }

	/**
	 * Does nothing when createNameVersionEntryEntity returns null; the property name matches the
	 * entry key "name$version".
	 */
	private void registerNameVersionType(BasedataEntityType dt) {
		NameVersionEntryEntity nameVersionEntryEntity = createNameVersionEntryEntity();
		if (nameVersionEntryEntity != null) {
			EntryType entryType =  nameVersionEntryEntity.buildDataEntityType();
			NameVersionEntryProp prop = new NameVersionEntryProp();
			prop.setName("name$version");
			prop.setItemType(entryType);
			prop.setDisplayName(nameVersionEntryEntity.getName());
			prop.setDefaultRows(nameVersionEntryEntity.getDefaultRows());
			dt.registerCollectionProperty(prop);
		}
	}
	
	/**
	 * Returns null when the table name is blank; otherwise it returns a new entry holding eight
	 * fixed fields (name, start date, end date, enable flag, modifier, modify time, creator and
	 * create time), each bound to its own column.
	 */
	public  NameVersionEntryEntity createNameVersionEntryEntity() {
		 if(StringUtils.isBlank(this.getTableName())){
         	return null;
         }
		 NameVersionEntryEntity entryEntity  = new NameVersionEntryEntity();
		 entryEntity.setDefaultRows(0);
		 entryEntity.setName(ResManager.getLocaleString("曾用名列表","BaseEntity_0","bos-metadata"));
		 entryEntity.setKey("name$version");

		 //名称
		 MuliLangTextField nameField = new MuliLangTextField();
		 nameField.setFieldName("fname");
		 nameField.setName(ResManager.getLocaleString("名称","BaseEntity_1","bos-metadata"));
		 nameField.setKey("name$version$name");
		 // The name column copies the length of the main name field only when that field is found
		 // and bound to a column; otherwise the text field keeps its default length.
		 Field<?> mainNameField = (Field<?>) this.entityMetadata.getFieldById(this.nameFieldId);
		 if(mainNameField  != null && StringUtils.isNotBlank(mainNameField.getFieldName())){
			  int fieldLen = mainNameField.getFieldLen();
			  nameField.setMaxLength(fieldLen);
          }
		 nameField.setGL(true);
		 entryEntity.getItems().add(nameField);
		 
		 //生效日期
		 DateField startDateField = new DateField();
		 startDateField.setFieldName("fstartdate");
		 startDateField.setKey("name$version$startdate");
		 startDateField.setName(ResManager.getLocaleString("生效日期","BaseEntity_2","bos-metadata"));
		 startDateField.setEntityMetadata(entityMetadata);
		 entryEntity.getItems().add(startDateField);
		 
		 //失效日期 
		 DateField endDateField = new DateField();
		 endDateField.setFieldName("fenddate");
		 endDateField.setKey("name$version$enddate");
		 endDateField.setName(ResManager.getLocaleString("失效日期","BaseEntity_3","bos-metadata"));
		 endDateField.setEntityMetadata(entityMetadata);
		 entryEntity.getItems().add(endDateField);
		 
		 //生效状态
		 CheckBoxField checkBoxField = new CheckBoxField();
		 checkBoxField.setFieldName("fenable");
		 checkBoxField.setName(ResManager.getLocaleString("是否生效","BaseEntity_4","bos-metadata"));
		 checkBoxField.setKey("name$version$enable");
		 // Each new name-version row starts out enabled.
		 checkBoxField.setDefValue(true);
		 checkBoxField.setEntityMetadata(entityMetadata);
		 entryEntity.getItems().add(checkBoxField);
		 
		 //修改人
		 ModifierField modifierField = new ModifierField();
		 modifierField.setFieldName("fmodifierid");
		 modifierField.setKey("name$version$modifier");
		 modifierField.setName(ResManager.getLocaleString("修改人","BaseEntity_5","bos-metadata"));
		 modifierField.setEntityMetadata(entityMetadata);
		 entryEntity.getItems().add(modifierField);
		 
		 //修改时间
		 ModifyDateField modifyDateField = new ModifyDateField();
		 modifyDateField.setFieldName("fmodifytime");
		 modifyDateField.setKey("name$version$modifytime");
		 modifyDateField.setName(ResManager.getLocaleString("修改时间","BaseEntity_6","bos-metadata"));
		 modifyDateField.setEntityMetadata(entityMetadata);
		 entryEntity.getItems().add(modifyDateField);
		 
		 //创建人
		 CreaterField creatorField = new CreaterField();
		 creatorField.setFieldName("fcreatorid");
		 creatorField.setKey("name$version$creator");
		 creatorField.setName(ResManager.getLocaleString("创建人","BaseEntity_7","bos-metadata"));
		 creatorField.setEntityMetadata(entityMetadata);
		 entryEntity.getItems().add(creatorField);
		 //创建时间
		 CreateDateField createDateField = new CreateDateField();
		 createDateField.setFieldName("fcreatetime");
		 createDateField.setKey("name$version$createtime");
		 createDateField.setName(ResManager.getLocaleString("创建时间","BaseEntity_8","bos-metadata"));
		 createDateField.setEntityMetadata(entityMetadata);
		 entryEntity.getItems().add(createDateField);
		 
		 // The entry table is the first 28 characters of the main table name plus "nh", so it is
		 // at most 30 characters; "t_bd_unit" gives "t_bd_unitnh", and a 40-character name gives
		 // its first 28 characters followed by "nh".
		 int len = Math.min(this.getTableName().length(), 28);
		 entryEntity.setTableName(this.getTableName().substring(0, len)+"nh");
		 entryEntity.setEntityMetadata(entityMetadata);
		 entryEntity.setEntryPkFieldName("FEntryId");
		 
		 // Each Field in the entry is excluded from copy, import, export, bulk edit and F7 batch
		 // fill.
		 for (EntityItem<?> item : entryEntity.getItems()) {
			
	            if ((item instanceof Field)) {
	                Field<?> field = (Field<?>) item;
	                field.getFeatures().setCopyable(false);
	                field.getFeatures().setImportable(false);
	                field.getFeatures().setExportable(false);
	                field.getFeatures().setBulkEditable(false);
	                field.getFeatures().setF7BatchFill(false);
	            }
	        }
		return entryEntity;
		
	}
	
	/**
	 * 获取 编号字段标识。
	 * 
	 * @return
	 */
	@SimplePropertyAttribute
	public String getNumberFieldId() {
		return this.numberFieldId;
	}

	/**
	 * 设置 编号字段标识。
	 * 
	 * @param numberFieldId
	 *            编号字段标识。
	 */
	public void setNumberFieldId(String numberFieldId) {
		this.numberFieldId = numberFieldId;
	}

	/**
	 * 获取 名称字段标识。
	 * 
	 * @return
	 */
	@SimplePropertyAttribute
	public String getNameFieldId() {
		return this.nameFieldId;
	}

	/**
	 * 设置 名称字段标识。
	 * 
	 * @param nameFieldId
	 *            名称字段标识。
	 */
	public void setNameFieldId(String nameFieldId) {
		this.nameFieldId = nameFieldId;
	}

	/**
	 * 获取 关联方案字段标识。
	 * @return
	 */
	@SimplePropertyAttribute
	public String getFlexFieldId() {
		return this.flexFieldId;
	}

	/**
	 * 设置 关联方案字段标识。
	 * @param flexFieldId
	 *            关联方案字段标识。
	 */
	public void setFlexFieldId(String flexFieldId) {
		this.flexFieldId = flexFieldId;
	}
	
	/**
	 * Ids that are absent from the map are left unchanged; the flex field id is not looked up
	 * here.
	 */
	@Override
	public void resetItemId(Map<String,String> idMap){
		super.resetItemId(idMap);
		String newid = idMap.get(this.getNumberFieldId());
		if(newid != null)
			this.setNumberFieldId(newid);
		newid = idMap.get(this.getNameFieldId());
		if(newid != null)
			this.setNameFieldId(newid);
			
	}

	/**
	 * 获取 控制实体。
	 * @return 控制实体全名。
	 */
	@SimplePropertyAttribute(name="CustomController")
	public String getCustomController() {
		return this.customController;
	}

	/**
	 * 设置 控制实体。
	 * @param customController 
	 *            控制实体全名。
	 */
	public void setCustomController(String customController) {
		this.customController = customController;
	}
	
	/**
	 * Serialized as "BasedataControllers"; registerProperties reads it to build the sorted runtime
	 * plugin list.
	 */
	private List<Plugin> basedataControllers=new ArrayList<Plugin>();
	
	/**
	 * 获取 实体控制器插件列表。
	 *  
	 * @return 实体控制器插件列表。
	 */
	@CollectionPropertyAttribute(name="BasedataControllers", collectionItemPropertyType=Plugin.class)
	public List<Plugin> getBasedataControllers() {
		return this.basedataControllers;
	}

	/**
	 * 设置 实体控制器插件列表。
	 * 
	 * @param basedataControllers 实体控制器插件列表。
	 */
	public void setBasedataControllers(List<Plugin> basedataControllers) {
		this.basedataControllers = basedataControllers;
	}
	
	/**
	 * 获取 启用曾用名。
	 *  
	 * @return 启用曾用名。
	 */
	@SimplePropertyAttribute(name = "EnableNameVersion")
	public boolean isEnableNameVersion() {
		return enableNameVersion;
	}

	/**
	 * 设置 启用曾用名。
	 * 
	 * @param enableNameVersion 启用曾用名。
	 */
	public void setEnableNameVersion(boolean enableNameVersion) {
		this.enableNameVersion = enableNameVersion;
	}
	
}
