/*
 * Parameter for the copy-entry operation. On top of the entry id inherited from EntryOpParameter,
 * it stores whether related entities are copied and where the copied row goes, and converts these
 * into runtime keys.
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.EntryEntity;
import kd.sdk.annotation.SdkPublic;

/**
 * 复制分录操作参数
 * <p>
 * 用来管理复制分录操作的相关参数信息
 * 
 */
@SdkPublic
public class CopyEntryParameter extends EntryOpParameter{
    
    private boolean copyRelateEntity;
    private String copyEntryPos;
    
    @SimplePropertyAttribute(name = "IsCopyRelateEntity")
    public boolean isCopyRelateEntity() {
        return copyRelateEntity;
    }
    
    public void setCopyRelateEntity(boolean isCopyRelateEntity) {
        this.copyRelateEntity = isCopyRelateEntity;
    }
    
    /**
     * Untyped setter: null becomes false, and other values are parsed from their text, so anything
     * but "true" (ignoring case) yields false.
     */
    public void setIsCopyRelateEntity(Object isCopyRelateEntity) {
        this.copyRelateEntity = (isCopyRelateEntity == null) ? false : Boolean.parseBoolean(isCopyRelateEntity
            .toString());
    }
    
    @Override
    public Map<String, Object> createEntityOperateParameter(EntityMetadata metadata){
        // The entry id is resolved to the entry key; an unknown id simply omits entryId.
        EntryEntity entry = metadata.getEntryById(this.entryId);
        Map<String, Object> para = new HashMap<String, Object>();
        if(entry != null){
            para.put("entryId", entry.getKey());
        }
        para.put("isCopyRelateEntity", this.isCopyRelateEntity());
        // Only "next" is passed on; any other value or null leaves CopyEntryPos out of the map.
        if ("next".equals(this.getCopyEntryPos())) {
            para.put("CopyEntryPos", this.getCopyEntryPos());
        }
        return para;
    }

    @SimplePropertyAttribute
    public String getCopyEntryPos() {
        return copyEntryPos;
    }

    public void setCopyEntryPos(String copyEntryPos) {
        this.copyEntryPos = copyEntryPos;
    }
}
