/*
 * Describes one split table of an entity: its table suffix, a description, and an id that acts as
 * the primary key in serialized metadata, along with an ISV marker required by IIsvFlag.
 */
package kd.bos.metadata.entity;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.dataentity.utils.Uuid16;
import kd.bos.entity.IIsvFlag;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class SplitTable implements IIsvFlag{
    private String suffix;
    private String id;
    private String description;

    /**
     * The ISV marker defaults to an empty string rather than null.
     */
    private String isvStr = "";

    public void setIsv(String isv){
        this.isvStr = isv;
    }

    public String getIsv(){
        return this.isvStr;
    }
    @SimplePropertyAttribute
    public String getSuffix() {
        return suffix;
    }
    @SimplePropertyAttribute
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
    @SimplePropertyAttribute(isPrimaryKey = true)
    public String getId() {
        // A blank id is replaced by a new Uuid16 on first read and stored, so later reads return
        // the same key until setId changes it.
        if(StringUtils.isBlank(id))
			id = Uuid16.create().toString();
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
