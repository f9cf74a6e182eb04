/*
 * Describes one link entry: a parent entity id, the key and table of a generated link sub-entity,
 * and a comma-separated list of control field ids. createLinkEntryEntity builds a LinkEntryEntity
 * under the resolved parent. It adds three fixed BigInt source-id fields, plus an "_old" copy and
 * a current copy of every valid decimal control field. registCtLinkEntryProp builds that entity
 * and registers its property on the parent's runtime EntityType. getParentEntity is the shared
 * lookup used by both methods and by CtLinkSet. Bad control fields are reported as ErrorInfo on
 * the EntityMetadata rather than thrown.
 */
package kd.bos.metadata.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityType;
import kd.bos.metadata.entity.commonfield.BigIntField;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.exception.ErrorInfo;

public class CtLinkSetItem{
	
	private String ctLinkEntityKey;
	
	private String ctParentEntityId;
	
	private String ctTableName;
	
	private String ctCtrlFldIds;
		

	/**
	 * This id is the item's primary key; the value "billhead", in any letter case, stands for the
	 * root entity.
	 */
	@SimplePropertyAttribute(isPrimaryKey=true)
	public String getCtParentEntityId() {
		return ctParentEntityId;
	}

	public void setCtParentEntityId(String ctParentEntityId) {
		this.ctParentEntityId = ctParentEntityId;
	}
	
	@SimplePropertyAttribute
	public String getCtLinkEntityKey() {
		return ctLinkEntityKey;
	}

	public void setCtLinkEntityKey(String ctLinkEntityKey) {
		this.ctLinkEntityKey = ctLinkEntityKey;
	}
	
	
	
	@SimplePropertyAttribute
	public String getCtTableName() {
		return ctTableName;
	}

	public void setCtTableName(String ctTableName) {
		this.ctTableName = ctTableName;
	}

	@SimplePropertyAttribute
	public String getCtCtrlFldIds() {
		return ctCtrlFldIds;
	}

	public void setCtCtrlFldIds(String ctCtrlFldIds) {
		this.ctCtrlFldIds = ctCtrlFldIds;
	}
	
	/**
	 * 给动态对象类型注册关联子实体字段
	 */
	public void registCtLinkEntryProp(EntityMetadata entityMetadata, BillEntityType mainType){
		// Both the parent id and the link key must be set; otherwise nothing is registered and no
		// error is recorded.
		if(StringUtils.isBlank(ctParentEntityId) || StringUtils.isBlank(ctLinkEntityKey)){
			return;
		}
		
		EntityItem<?> parentEntity = getParentEntity(entityMetadata);
		if(parentEntity == null){
			return;
		}
		
		// The parent's runtime type is looked up in the main type's entity map by the design
		// item's key. A missing entry ends registration silently.
		EntityType parentEntityType = (EntityType)mainType.getAllEntities().get(parentEntity.getKey());
		if(parentEntityType == null){
			return;
		}
		// createLinkEntryEntity resolves the parent again, and returns null only when that lookup
		// fails.
		LinkEntryEntity linkEntryEntity =  createLinkEntryEntity(entityMetadata);
		if(linkEntryEntity != null){
			linkEntryEntity.registerProperty(parentEntityType);
		}
	}
	
	/**
	 * 生成关联子实体
	 */
	public LinkEntryEntity createLinkEntryEntity(EntityMetadata entityMetadata){
		// Returns null when there is no parent. Otherwise the entity is returned even if some
		// control fields fail, and those failures are recorded as build errors.
		EntityItem<?> parentEntity = getParentEntity(entityMetadata);
		if(parentEntity == null){
			return null;
		}
		
		LinkEntryEntity linkEntryEntity =  new LinkEntryEntity();	
		linkEntryEntity.setEntityMetadata(entityMetadata);
		//字段多语言处理
		List<String> langs = new ArrayList<String>(10);
		// The languages present in the parent entity's name decide which languages every generated
		// caption below gets. Other languages are never filled in.
		for (Map.Entry<String, String> item : parentEntity.getName().entrySet()) {
			langs.add(item.getKey());
		}
		
		linkEntryEntity.setKey(ctLinkEntityKey);
		linkEntryEntity.setDefaultRows(0);
		//关联子实体
		LocaleString localeString=ResManager.getLocaleString("关联子实体", "LinkSetItem_8", "bos-metadata");
		LocaleString linkEntityName =new LocaleString();
		for (String lang : langs) {
			linkEntityName.setItem(lang, localeString.get(lang));
		}
		linkEntryEntity.setName(linkEntityName);
		linkEntryEntity.setParentId(parentEntity.getId());
		linkEntryEntity.setTableName(ctTableName);
		
		// Every row of the link sub-entity uses the column "FPKId" as its primary key.
		linkEntryEntity.setEntryPkFieldName("FPKId");
		
		
		//创建关联子实体的源单上主实体的表id字段
		createSTableIdField(linkEntryEntity, langs);
		
		//创建关联子实体的源单内码字段
		createSBillIdField(linkEntryEntity, langs);
		
		//创建关联子实体的源单单据主实体的内码字段 
		createSIdField(linkEntryEntity, langs);
		
		//创建关联子实体的控制字段
		if(StringUtils.isNotBlank(getCtCtrlFldIds())){
			// The ids are split on commas and blank pieces are skipped. Each remaining id produces
			// either two decimal fields or a build error.
			String[] ctrlFieldIds = StringUtils.split(getCtCtrlFldIds(), ",");
			for(String ctrlFieldId : ctrlFieldIds){
				if(StringUtils.isNotBlank(ctrlFieldId)){
					createCtrlField(entityMetadata, linkEntryEntity, ctrlFieldId, langs);
				}
			}
		}
		
		return linkEntryEntity;
	}
	
	/**
	 * The key is the link entity key plus "_stableid" and the column is FSTableId, so the key
	 * "ctlk" gives "ctlk_stableid". The two methods below follow the same pattern.
	 */
	private void createSTableIdField(LinkEntryEntity linkEntryEntity, List<String> langs){
		String fieldKey = ctLinkEntityKey+"_stableid";//源单主实体的表id
		String fieldName = "FSTableId";
		//源单主实体编码
		LocaleString localeString=ResManager.getLocaleString("源单主实体编码","LinkSetItem_9","bos-metadata");  
		LocaleString fieldCaption = new LocaleString();
		for (String lang : langs) {
			fieldCaption.setItem(lang, localeString.get(lang));
		}
			
		BigIntField field = new BigIntField();
		field.setKey(fieldKey);
		field.setFieldName(fieldName);
		field.setName(fieldCaption);
		linkEntryEntity.getItems().add(field);
	}
	
	/**
	 * Uses the suffix "_sbillid" and the column FSBillId.
	 */
	private void createSBillIdField(LinkEntryEntity linkEntryEntity, List<String> langs){
		String longFieldKey = ctLinkEntityKey+"_sbillid";//源单内码
		String longFieldName = "FSBillId";
		//源单内码
		LocaleString localeString=ResManager.getLocaleString("源单内码", "LinkSetItem_10", "bos-metadata");  
		LocaleString longFieldCaption = new LocaleString();
		for (String lang : langs) {
			longFieldCaption.setItem(lang, localeString.get(lang));
		}
			
		BigIntField longField = new BigIntField();
		longField.setKey(longFieldKey);
		longField.setFieldName(longFieldName);
		longField.setName(longFieldCaption);
		linkEntryEntity.getItems().add(longField);
	}
	
	/**
	 * Uses the suffix "_sid" and the column FSId.
	 */
	private void createSIdField(LinkEntryEntity linkEntryEntity, List<String> langs){
		String longFieldKey = ctLinkEntityKey+"_sid";//源单主实体内码
		String longFieldName = "FSId";
		//源单主实体内码
		LocaleString localeString=ResManager.getLocaleString("源单主实体内码","LinkSetItem_11","bos-metadata");  
		LocaleString longFieldCaption = new LocaleString();
		for (String lang : langs) {
			longFieldCaption.setItem(lang, localeString.get(lang));
		}
			
		BigIntField longField = new BigIntField();
		longField.setKey(longFieldKey);
		longField.setFieldName(longFieldName);
		longField.setName(longFieldCaption);
		linkEntryEntity.getItems().add(longField);
	}
	
	/**
	 * Three checks run in order: the field exists, it is a DecimalField, and it has a physical
	 * column name. The first failure adds a level-0 error and no fields are created.
	 */
	private void createCtrlField(EntityMetadata entityMetadata, LinkEntryEntity linkEntryEntity, String ctrlFieldId, List<String> langs){
		EntityItem<?> oriCtrlItem = entityMetadata.getItemById(ctrlFieldId);
		if(oriCtrlItem == null){
			// 控制字段
			// 找不到控制字段            
			addBuildError(entityMetadata, 0, ResManager.loadKDString("控制字段", "LinkSetItem_4", "bos-metadata", new Object[0]), ResManager.loadKDString("找不到控制字段", "LinkSetItem_5", "bos-metadata", new Object[0]));		
			return; 
		}
		
		if(!(oriCtrlItem instanceof DecimalField)){
			//控制字段
			//只能选用数值类型字段，作为控制字段
			addBuildError(entityMetadata, 0, ResManager.loadKDString("控制字段", "LinkSetItem_4", "bos-metadata", new Object[0]), ResManager.loadKDString("只能选用数值类型字段，作为控制字段", "LinkSetItem_6", "bos-metadata", new Object[0]));		
			return;
		}
		
		DecimalField oriCtrlField = (DecimalField)oriCtrlItem;
		if(StringUtils.isBlank(oriCtrlField.getFieldName())){
			//控制字段
			//没有设置物理字段名
			addBuildError(entityMetadata, 0, ResManager.loadKDString("控制字段", "LinkSetItem_4", "bos-metadata", new Object[0]), ResManager.loadKDString("没有设置物理字段名", "LinkSetItem_7", "bos-metadata", new Object[0]));
			return;
		}
		
		String ctrlFldName = oriCtrlField.getName().toString();
		
		//控制字段_原始带值
		String oldFieldKey = ctLinkEntityKey + "_" + oriCtrlField.getKey() + "_old";//关联子实体上的控制字段
		String oldFieldName = oriCtrlField.getFieldName() + "_old";//控制字段的物理字段名
		LocaleString oldFieldCaption = new LocaleString();//控制字段多语言
		LocaleString localeOldCaptions= ResManager.getLocaleString("_原始携带值","LinkSetItem_12","bos-metadata");
		// Captions are built for each language of the control field's own name. Each one appends
		// the localized "original carried value" suffix for that language, so a language without a
		// suffix entry gets whatever getItem returns.
		for (Map.Entry<String, String> item : oriCtrlField.getName().entrySet()) {
			ctrlFldName = item.getValue();
			oldFieldCaption.setItem(item.getKey(), ctrlFldName + localeOldCaptions.getItem(item.getKey()));
		}
		DecimalField oldCtrlField = new DecimalField();
		oldCtrlField.setKey(oldFieldKey);
		oldCtrlField.setFieldName(oldFieldName);
		oldCtrlField.setName(oldFieldCaption);
		linkEntryEntity.getItems().add(oldCtrlField);
		
		//控制字段_确认携带值
		String newFieldKey = ctLinkEntityKey + "_" + oriCtrlField.getKey();//关联子实体上的控制字段
		// The current-value field keeps the source field's column name unchanged.
		String newFieldName = oriCtrlField.getFieldName();//控制字段的物理字段名
		LocaleString newFieldCaption = new LocaleString();//控制字段多语言
		LocaleString localeNewCaptions= ResManager.getLocaleString("_确认携带值","LinkSetItem_13","bos-metadata");
		for (Map.Entry<String, String> item : oriCtrlField.getName().entrySet()) {
			ctrlFldName = item.getValue();
			newFieldCaption.setItem(item.getKey(), ctrlFldName + localeNewCaptions.getItem(item.getKey()));
		}
		DecimalField newCtrlField = new DecimalField();
		newCtrlField.setKey(newFieldKey);
		newCtrlField.setFieldName(newFieldName);
		newCtrlField.setName(newFieldCaption);
		linkEntryEntity.getItems().add(newCtrlField);	
	}
	
	/**
	 * These errors are keyed by ctLinkEntityKey with the type "linkset", whereas CtLinkSet keys
	 * its errors by entity id with the type "ctlinkset".
	 */
	private void addBuildError(EntityMetadata entityMetadata , int level, String propertyName, String error){
		ErrorInfo info = new ErrorInfo();
		info.setItemId(ctLinkEntityKey);
		info.setPropertyName(propertyName);
		info.setType("linkset");
		info.setLevel(level);
		info.setError(error);
		entityMetadata.addError(info);
	}
	
	/**
	 * A blank id returns null. "billhead", compared ignoring case, returns the root entity. Any
	 * other id goes to an item lookup, which may also return null.
	 */
	public EntityItem<?> getParentEntity(EntityMetadata entityMetadata){
		EntityItem<?> parentEntity = null;
        if(StringUtils.isBlank(ctParentEntityId))
        	return null;
		
        if(ctParentEntityId.equalsIgnoreCase(Key_BillHead)){
			 parentEntity = entityMetadata.getRootEntity();
        }else{
        	 parentEntity = entityMetadata.getItemById(ctParentEntityId);
        }
        
        return parentEntity;
	}
	
	/**
	 * A reserved parent id that means the bill head.
	 */
	public final static String Key_BillHead = "billhead";
}
