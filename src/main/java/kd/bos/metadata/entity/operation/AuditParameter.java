/*
 * Audit operation parameter holding the ids of a status field and a comment field, the status
 * value to set, and a data-version check flag. createEntityOperateParameter turns the ids into
 * field keys using the entity metadata. resetItemId remaps the ids when metadata items get new
 * ids. The Object overloads of the setters store the value's string form, with null staying null.
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.Field;
import kd.sdk.annotation.SdkPublic;

/**
 * 审核操作参数
 * <p>
 * 用来管理审核操作的相关参数信息
 * 
 */
@SdkPublic
public class AuditParameter extends OperationParameter{
    
    /**
     * Holds a field id, not a key; it is translated to a key only in createEntityOperateParameter.
     */
    private String statusFieldId;

    private String value;

    private String commentFieldId;
    /**
     * 审核校验提交上来的数据版本
     */
    private boolean checkDataVersion =false;


    @SimplePropertyAttribute
    public String getCommentFieldId() {
        return commentFieldId;
    }


    public void setCommentFieldId(String commentFieldId) {
        this.commentFieldId = commentFieldId;
    }


    /**
     * Overload for untyped values; for example, the number 123 is stored as "123".
     */
    public void setCommentFieldId(Object commentFieldId) {
        this.commentFieldId = commentFieldId == null ? null: commentFieldId.toString();
    }


    @SimplePropertyAttribute
    public String getStatusFieldId() {
        return statusFieldId;
    }


    public void setStatusFieldId(String statusFieldId) {
        this.statusFieldId = statusFieldId;
    }


    public void setStatusFieldId(Object statusFieldId) {
        this.statusFieldId = statusFieldId == null ? null: statusFieldId.toString();
    }


    @SimplePropertyAttribute
    public String getValue() {
        return value;
    }


    public void setValue(String value) {
        this.value = value;
    }

    @SimplePropertyAttribute(name ="CheckDataVersion")
    @DefaultValueAttribute("false")
    public boolean isCheckDataVersion() {
        return checkDataVersion;
    }


    public void setCheckDataVersion(boolean checkDataVersion) {
        this.checkDataVersion = checkDataVersion;
    }


    public void setValue(Object value) {
        this.value = value == null ? null: value.toString();
    }


    @Override
    public Map<String, Object> createEntityOperateParameter(EntityMetadata metadata) {
        // Either lookup may give null when the id is unset or unknown, and the entries for that
        // field are then left out.
        Field<?> statusField = metadata.getFieldById(statusFieldId);
        Field<?> commentField = metadata.getFieldById(commentFieldId);
        
        Map<String, Object> para = new HashMap<String, Object>();
        // 当配置了statusField的时候，用户配置没有配置审核状态也需要审核提交，因此以statusFiled做为判断
        if(statusField != null){
            // value and checkFormDataVersion are added only together with statusProp, so without a
            // status field the data-version flag does not reach this map. Example: a status field
            // keyed "billstatus" with value "C" gives {statusProp=billstatus, value=C,
            // checkFormDataVersion=false}.
            para.put("statusProp", statusField.getKey());
            para.put("value", this.getValue());
            //是否校验单据版本
            para.put("checkFormDataVersion", checkDataVersion);
        }
        if(commentField != null){
            para.put("commentProp", commentField.getKey());
        }

        return para;
    }
    
    @Override
    public void resetItemId(Map<String, String> idMap) {
        super.resetItemId(idMap);
        
        // idMap maps old ids to new ones; ids absent from the map keep their current value.
        String newid = idMap.get(this.getStatusFieldId());
        if(newid != null){
            this.setStatusFieldId(newid);
        }
        newid = idMap.get(this.getCommentFieldId());
        if(newid != null){
            this.setCommentFieldId(newid);
        }
    }
    
}
