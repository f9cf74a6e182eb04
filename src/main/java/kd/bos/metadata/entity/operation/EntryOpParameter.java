/*
 * Holds the entry id an entry-level operation targets, plus an optional focus setting for after a
 * row is deleted, and turns both into the runtime parameter map by resolving the id against the
 * entity metadata.
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.EntryEntity;
import kd.sdk.annotation.SdkPublic;

/**
 * 分录操作参数元素
 */
@SdkPublic
public class EntryOpParameter extends OperationParameter {
    
	private static final String LOST_FOCUS = "lostFocus";
	
    /**
     * 分录ID
     */
    protected String entryId;
    
    private String afterDelRowFocus;
    
    @SimplePropertyAttribute
    public String getEntryId()
    {
        return entryId;
    }

    public void setEntryId(String entryId)
    {
        this.entryId = entryId;
    }

    public void setEntryId(Object entryId)
    {
        // Null stays null; any other object is stored as its toString, so a numeric id 100 becomes
        // "100".
        this.entryId = entryId == null ? null : entryId.toString();
    }
    
    @SimplePropertyAttribute
    public String getAfterDelRowFocus() {
		return afterDelRowFocus;
	}

	public void setAfterDelRowFocus(String afterDelRowFocus) {
		this.afterDelRowFocus = afterDelRowFocus;
	}

	/**
     * 创建运行时实体操作参数对象
     * @return java.util.Map<String,  java.lang.Object> 
     * @param metadata 
     */
    @Override
    public Map<String, Object> createEntityOperateParameter(EntityMetadata metadata)
    {   
        // The stored id is resolved to the entry's key, so the map carries the key rather than the
        // id; an id with no matching entry leaves entryId out.
        EntryEntity entry = metadata.getEntryById(entryId);
        Map<String, Object> para = new HashMap<String, Object>();
        if(entry != null){
        	para.put("entryId", entry.getKey());
        }
        // Only the value lostFocus is passed on; any other value, or null, omits AfterDelRowFocus.
        if(LOST_FOCUS.equals(getAfterDelRowFocus())) {
        	para.put("AfterDelRowFocus", getAfterDelRowFocus());
        }
        return para;
    }
}
