/*
 * Describes one status entry of a bill-status field as a metadata item: its key, localized name,
 * image, level, the keys of the fields that record operator and date, and a flag for clearing
 * them. Each getter's SimplePropertyAttribute name is the property name used when the item is
 * serialized. getId is the primary key and creates its own value on first read when none has been
 * set, so every stored item ends up with an id.
 */
package kd.bos.metadata.entity.businessfield.billstatusfield;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.dataentity.utils.Uuid16;
import kd.bos.entity.IIsvFlag;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class StatusItem implements IIsvFlag {

    protected String Id;
    
    private String statuskey;
    
    private LocaleString statusname;
    
    private String statusimage;
    
    private int levelid;
    
    private String operationerkey;
    
    private String operationdatekey;

    private boolean clearoperationkey;

    /**
     * Starts as an empty string rather than null, so getIsv returns "" until setIsv is called.
     */
    private String isvStr = "";

    @Override
    public void setIsv(String isvStr) {
        this.isvStr = isvStr;
    }

    @Override
    public String getIsv() {
        return this.isvStr;
    }
    
    /**
     * Reading the id can change the object: a null, empty or whitespace id is replaced by a new
     * Uuid16 string and stored, so repeated calls return the same value. A later setId(null) makes
     * the next read generate a different id.
     */
    @SimplePropertyAttribute(isPrimaryKey = true)
    public String getId() {
        if (StringUtils.isBlank(this.Id))
            this.Id = Uuid16.create().toString();
        return this.Id;
    }
    
    public void setId(String id) {
        this.Id = id;
    }
    
    @SimplePropertyAttribute(name="statuskey")
    public String getStatusKey() {
        return this.statuskey;
    }
    
    public void setStatusKey(String statusKey) {
        this.statuskey = statusKey;
    }
    
    @SimplePropertyAttribute(name="statusname")
    public LocaleString getStatusName() {
        return this.statusname;
    }
    
    public void setStatusName(LocaleString statusName) {
        this.statusname = statusName;
    }
    
    @SimplePropertyAttribute(name="levelid")
    public int getLevelId() {
        return this.levelid;
    }
    
    public void setLevelId(int levelId) {
        this.levelid = levelId;
    }
    
    @SimplePropertyAttribute(name="operationerkey")
    public String getOperationerKey() {
        return this.operationerkey;
    }
    
    public void setOperationerKey(String operationerKey) {
        this.operationerkey = operationerKey;
    }
    
    @SimplePropertyAttribute(name="operationdatekey")
    public String getOperationDateKey() {
        return this.operationdatekey;
    }
    
    public void setOperationDateKey(String operationDateKey) {
        this.operationdatekey = operationDateKey;
    }

    /**
     * Uses a get prefix on a boolean, and the serialized property name comes from the attribute,
     * not from the method name.
     */
    @SimplePropertyAttribute(name = "clearoperationkey")
    public boolean getClearOperationKey() {
        return this.clearoperationkey;
    }

    public void setClearOperationKey(boolean ClearOperationKey) {
        this.clearoperationkey = ClearOperationKey;
    }
    
    /**
     * The method name uses a lowercase "i", but the property is serialized as "statusimage",
     * matching the field.
     */
    @SimplePropertyAttribute(name="statusimage")
    public String getStatusimage() {
     return this.statusimage;
    }
    public void setStatusimage(String statusimage) {
        this.statusimage = statusimage;
    }
}
