/*
 * Parameter for the copy operation with two flags: copying related entities, and creating an empty
 * entry row after the copy. createEntityOperateParameter puts each flag into the map only when it
 * is true.
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

/**
 * 复制操作参数
 * <p>
 * 用来管理复制操作的相关参数信息
 * 
 */

@SdkPublic
public class CopyParameter extends OperationParameter{
    
    private boolean copyRelateEntity;
    // 单据复制后是否自动创建空白分录行
    private boolean copyEmptyRow;
    
    @SimplePropertyAttribute(name = "IsCopyRelateEntity")
    public boolean isCopyRelateEntity() {
        return copyRelateEntity;
    }
    
    public void setCopyRelateEntity(boolean isCopyRelateEntity) {
        this.copyRelateEntity = isCopyRelateEntity;
    }
    
    public void setIsCopyRelateEntity(Object isCopyRelateEntity) {
        // null gives false, and otherwise the value's text is parsed; for example, "TRUE" gives
        // true and "yes" gives false.
        this.copyRelateEntity = (isCopyRelateEntity == null) ? false : Boolean.parseBoolean(isCopyRelateEntity.toString());
    }
    
    @SimplePropertyAttribute(name = "CopyEmptyRow")
    public boolean isCopyEmptyRow() {
        return copyEmptyRow;
    }
    
    public void setCopyEmptyRow(boolean isCopyEmptyRow) {
        this.copyEmptyRow = isCopyEmptyRow;
    }
    
    @Override
    public Map<String, Object> createEntityOperateParameter(EntityMetadata metadata) {
        Map<String, Object> para = new HashMap<String, Object>();
        
        // False flags are omitted rather than stored as false, so a parameter with both flags
        // false yields an empty map.
        if(copyRelateEntity){
            para.put("isCopyRelateEntity", this.isCopyRelateEntity());
        }
        if(copyEmptyRow){
            para.put("CopyEmptyRow", copyEmptyRow);
        }
        return para;
    }
    
}
