/*
 * Delete operation parameter holding a follow-up operation key, a list delete scope and a draft
 * reference-validation flag. createEntityOperateParameter always writes the operation key as
 * "afterOperation" and the scope as "listDelScope", even when they are null. It adds the draft
 * flag only when the flag is set.
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

/**
 * 删除操作参数
 * <p>
 * 用来管理删除操作的相关参数信息
 * 
 */
@SdkPublic
public class DelParameter extends OperationParameter{
	/**
	 * Used both as the serialized property name and as the runtime map key, so the two stay
	 * identical.
	 */
	public static final String PropName_DraftValidReference="DraftValidReference";

	private String operationKey;
    private String listDelScope;
    
    private boolean draftValidReference;

    @SimplePropertyAttribute
    public String getOperationKey() {
        return operationKey;
    }


    public void setOperationKey(String operationKey) {
        this.operationKey = operationKey;
    }

    
    /**
     * Untyped overload storing the value's string form; null stays null.
     */
    public void setOperationKey(Object operationKey) {
        this.operationKey = operationKey == null ? null: operationKey.toString();
    }
    

	@SimplePropertyAttribute(name = PropName_DraftValidReference)
	public boolean isDraftValidReference() {
		return draftValidReference;
	}

	public void setDraftValidReference(boolean draftValidReference) {
		this.draftValidReference = draftValidReference;
	}

    @Override
    public Map<String, Object> createEntityOperateParameter(EntityMetadata metadata) {
        Map<String, Object> para = new HashMap<String, Object>();
        para.put("afterOperation", this.operationKey);
        para.put("listDelScope", this.listDelScope);
		// A false flag is left out of the map rather than written as false.
		if (this.isDraftValidReference())
			para.put(PropName_DraftValidReference, true);
        return para;
    }
    @SimplePropertyAttribute
    public String getListDelScope() {
        return listDelScope;
    }


    public void setListDelScope(String listDelScope) {
        this.listDelScope = listDelScope;
    }


    /**
     * Same conversion as the other untyped setters: string form of the value, with null kept as
     * null.
     */
    public void setListDelScope(Object listDelScope) {
        this.listDelScope = listDelScope == null ? null: listDelScope.toString();
    }
    
}
