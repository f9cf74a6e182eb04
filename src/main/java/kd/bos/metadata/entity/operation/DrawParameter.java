/*
 * Parameter for the draw operation. It covers hiding the draw form, removing duplicates for whole
 * bills and for entries, the source bill, the rule id, and the entries to clear.
 * createEntityOperateParameter copies all six values into a map under lower-case keys, null
 * strings included. resetItemId adds nothing to the base remapping.
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

/**
 * 选单操作参数
 * <p>
 * 用来管理选单操作的相关参数信息
 * 
 */
@SdkPublic
public class DrawParameter extends OperationParameter{
    private boolean hideDrawForm;
    private boolean duplicateRemove;
    private boolean duplicateEntryRemove;
    /**
     * Source bill and rule id are passed on as stored, with no lookup against the entity metadata.
     */
    private String sourceBill;
    private String ruleId;
    /**
     * Kept as one string; its format is not parsed in this class.
     */
    private String clearEntrys;
    
    /**
     * 隐藏选单窗体
     * 默认为false 即需要显示选单窗体
     */
    @SimplePropertyAttribute(name = "HideDrawForm")
    public boolean isHideDrawForm() {
        return hideDrawForm;
    }
    
    public void setHideDrawForm(boolean hideDrawForm) {
        this.hideDrawForm = hideDrawForm;
    }
    
    
    /**
     * 选单全面去重
     */
    @SimplePropertyAttribute(name = "DuplicateRemove")
    public boolean isDuplicateRemove() {
        return duplicateRemove;
    }
    
    public void setDuplicateRemove(boolean duplicateRemove) {
        this.duplicateRemove = duplicateRemove;
    }
    
    
    /**
     * 选单分录去重
     */
    @SimplePropertyAttribute(name = "DuplicateEntryRemove")
    public boolean isDuplicateEntryRemove() {
        return duplicateEntryRemove;
    }
    
    public void setDuplicateEntryRemove(boolean duplicateEntryRemove) {
        this.duplicateEntryRemove = duplicateEntryRemove;
    }
    
    /**
     * 选单源单
     */
    @SimplePropertyAttribute
    public String getSourceBill() {
        return sourceBill;
    }
    
    public void setSourceBill(String sourceBill) {
        this.sourceBill = sourceBill;
    }
    
    
    /**
     * 选单规则ID
     */
    @SimplePropertyAttribute
    public String getRuleId() {
        return ruleId;
    }
    
    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }
    
    
    
    /**
     * 清除分录
     */
    @SimplePropertyAttribute
    public String getClearEntrys() {
        return clearEntrys;
    }
    
    public void setClearEntrys(String clearEntrys) {
        this.clearEntrys = clearEntrys;
    }
    
    @Override
    public Map<String, Object> createEntityOperateParameter(EntityMetadata metadata) {
        Map<String, Object> para = new HashMap<String, Object>();
        // The map always contains all six keys, so an unset string appears as a null value rather
        // than a missing key.
        para.put("hidedrawform", this.isHideDrawForm());
        para.put("sourcebill", this.getSourceBill());
        para.put("ruleid", this.getRuleId());
        para.put("clearentrys", this.getClearEntrys());
        para.put("duplicateremove", this.isDuplicateRemove());
        para.put("duplicateentryremove", this.isDuplicateEntryRemove());
        return para;
    }
    
    @Override
    public void resetItemId(Map<String, String> idMap) {
        // Source bill and rule id are not remapped here, so they keep their values when item ids
        // change.
        super.resetItemId(idMap);
    }
    
}
