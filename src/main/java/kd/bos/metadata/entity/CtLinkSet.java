/*
 * Holds an entity's design-time link settings and turns them into runtime objects: two table
 * names, a list of link items and two plugin lists. buildRuntimeListSet copies the table names and
 * converts each enabled plugin of both lists into a CRPlugin. It then resolves each item's parent
 * entity and comma-separated control field ids against the passed EntityMetadata. Anything it
 * cannot resolve is recorded as an ErrorInfo on that metadata instead of being thrown.
 * createCtTrackerMetadata reads one fixed runtime entity and points its root table at
 * ctTrackerTable.
 */
package kd.bos.metadata.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.CtLinkSetElement;
import kd.bos.entity.CtLinkSetItemElement;
import kd.bos.entity.botp.CRPlugin;
import kd.bos.metadata.Plugin;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.exception.ErrorInfo;

public class CtLinkSet{

	private String ctTrackerTable;
	
	private String ctWbSnapTable;
		
	private List<CtLinkSetItem> items;
	
	private List<kd.bos.metadata.Plugin> plugins;
	
	private List<kd.bos.metadata.Plugin> convRulePlugIns;
	
	/**
	 * The three lists are created once here, and the setters below clear and refill these same
	 * instances, so a list returned by a getter stays the backing list.
	 */
	public CtLinkSet(){
		items = new ArrayList<CtLinkSetItem>();
		plugins = new ArrayList<kd.bos.metadata.Plugin>();
		convRulePlugIns = new ArrayList<kd.bos.metadata.Plugin>();
	}
    
	@SimplePropertyAttribute 
	public String getCtTrackerTable() {
		return ctTrackerTable;
	}

	public void setCtTrackerTable(String ctTrackerTable) {
		this.ctTrackerTable = ctTrackerTable;
	}
	
	@SimplePropertyAttribute
	public String getCtWbSnapTable() {
		return ctWbSnapTable;
	}

	public void setCtWbSnapTable(String ctWbSnapTable) {
		this.ctWbSnapTable = ctWbSnapTable;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType =CtLinkSetItem.class )
	public List<CtLinkSetItem> getItems() {
		return items;
	}
    
	/**
	 * The argument must not be null, because addAll is called on it directly.
	 */
	public void setItems(List<CtLinkSetItem> items) {
		this.items.clear();
		this.items.addAll(items);
	}
	
	@CollectionPropertyAttribute(collectionItemPropertyType = kd.bos.metadata.Plugin.class)
	public List<kd.bos.metadata.Plugin> getPlugIns() {
		return plugins;
	}

	/**
	 * Passing null clears the list and leaves it empty; the same holds for setConvRulePlugIns.
	 */
	public void setPlugIns(List<kd.bos.metadata.Plugin> plugins) {
		this.plugins.clear();
		if(plugins != null){
			this.plugins.addAll(plugins);
		}
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = kd.bos.metadata.Plugin.class)
	public List<kd.bos.metadata.Plugin> getConvRulePlugIns() {
		return convRulePlugIns;
	}

	public void setConvRulePlugIns(List<kd.bos.metadata.Plugin> convRulePlugIns) {
		this.convRulePlugIns.clear();
		if(convRulePlugIns != null){
			this.convRulePlugIns.addAll(convRulePlugIns);
		}
	}
	
	public CtLinkSetElement buildRuntimeListSet(EntityMetadata entityMetadata){
		CtLinkSetElement runtimeMeta = new CtLinkSetElement();
		runtimeMeta.setCtTrackerTable(ctTrackerTable);
		runtimeMeta.setCtWbSnapTable(ctWbSnapTable);
		
		// Disabled plugins are dropped. Each copied plugin is marked enabled, and its Fpk becomes
		// the runtime script id.
		for(kd.bos.metadata.Plugin plugin : plugins){
			if(!plugin.isEnabled())
				continue;
			CRPlugin runtimePlugin = new CRPlugin();
			runtimePlugin.setEnabled(true);
			runtimePlugin.setType(plugin.getType());
			runtimePlugin.setClassName(plugin.getClassName());
			runtimePlugin.setScriptId(plugin.getFpk());
			runtimeMeta.getPlugIns().add(runtimePlugin);
		}
		
		// This is the same conversion as above, but its results go into the runtime conv-rule
		// plugin list.
		for(kd.bos.metadata.Plugin plugin : convRulePlugIns){
			if(!plugin.isEnabled())
				continue;
			CRPlugin runtimePlugin = new CRPlugin();
			runtimePlugin.setEnabled(true);
			runtimePlugin.setType(plugin.getType());
			runtimePlugin.setClassName(plugin.getClassName());
			runtimePlugin.setScriptId(plugin.getFpk());
			runtimeMeta.getConvRulePlugIns().add(runtimePlugin);
		}
		
		for(CtLinkSetItem item : items){
			CtLinkSetItemElement runtimeItem = new CtLinkSetItemElement();		
			runtimeItem.setCtLinkEntityKey(item.getCtLinkEntityKey());
			runtimeItem.setCtTableName(item.getCtTableName());
			// The parent is found by CtLinkSetItem.getParentEntity, which maps "billhead" to the
			// root entity and any other id to an item lookup.
			EntityItem<?> parent = item.getParentEntity(entityMetadata);
			// When the parent cannot be found, a level-1 error naming the item's link entity key
			// is added and the item is left out of the runtime list.
			if(parent == null){
				ErrorInfo info = new ErrorInfo();
				info.setItemId(entityMetadata.getId());
				info.setPropertyName("CtLinkSet");
				info.setType("ctlinkset");
				info.setLevel(1);
				info.setError(String.format(ResManager.loadKDString("关联配置中的关联实体“%s”不存在，请删除该条记录。", "LinkSet_0", "bos-metadata", new Object[0]), item.getCtLinkEntityKey()));
				entityMetadata.addError(info);
				entityMetadata.addError(new ErrorInfo());
				continue;
			}
			runtimeItem.setCtParentEntityKey(parent.getKey());
			
			List<String> ctlFldKeys = new ArrayList<String>();	
			String ctCtrlFldIds = item.getCtCtrlFldIds();
			// A null id list gives an empty array, and blank pieces from input such as "a,,b" or a
			// trailing comma are skipped below.
			String[] fldIds = ctCtrlFldIds == null ? new String[0] : ctCtrlFldIds.split(",");
			for(String fldId : fldIds){
				if(StringUtils.isBlank(fldId)) continue;
				EntityItem<?> field = entityMetadata.getItemById(fldId);
				// A missing control field records an error, but the item is still kept, unlike a
				// missing parent; only the keys of fields that were found are joined.
				if(field == null){
					ErrorInfo info = new ErrorInfo();
					info.setItemId(entityMetadata.getId());
					info.setPropertyName("CtLinkSet");
					info.setType("ctlinkset");
					info.setLevel(1);
					info.setError(ResManager.loadKDString("关联子实体上设置的控制字段，在单据中不存在了", "LinkSet_1", "bos-metadata", new Object[0]));
					entityMetadata.addError(info);
					entityMetadata.addError(new ErrorInfo());
				}else{
					ctlFldKeys.add(field.getKey());
				}
			}
			
			// For example, ids "f1,f2" whose items have keys "qty" and "amount" give "qty,amount";
			// when no id resolves, an empty list is joined.
			runtimeItem.setCtrlFldKeys(StringUtils.join(ctlFldKeys.toArray(), ","));
			
			runtimeMeta.getItems().add(runtimeItem);
		}
		return runtimeMeta;
	}
	
	//创建动态元数据
	public EntityMetadata createCtTrackerMetadata(){
		// Returns null when no tracker table is configured or when no entity with the number
		// "ctbotp_snapshot_tc" exists.
		if(StringUtils.isBlank(ctTrackerTable)){
			return null;
		}
		
		String entityId = MetadataDao.getIdByNumber("ctbotp_snapshot_tc", MetaCategory.Entity);
		if(StringUtils.isBlank(entityId)){
			return null;
		}
		
		EntityMetadata entityMetadata = (EntityMetadata)MetadataDao.readRuntimeMeta(entityId, MetaCategory.Entity);
		// Only the root entity's table name is changed on the metadata that was read.
		entityMetadata.getRootEntity().setTableName(ctTrackerTable);
		
		return entityMetadata;
	}
}
