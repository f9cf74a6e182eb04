/*
 * Holds one form item identifier for rule actions, plus an extension flag string; the id is the
 * serialized primary key, and toString returns it unchanged.
 */
package kd.bos.metadata.form.rule;

import java.io.Serializable;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.IIsvFlag;

/**
 * 字段id
 * 
 */ 
public class FieldId implements Serializable, IIsvFlag{

	private static final long serialVersionUID = 2111017142176302984L;

	/**
	 * 表单字段id 
	 */
	private String id;
	
	private String isvStr = "";

	@Override
	public void setIsv(String isvStr) {
		this.isvStr = isvStr;
	}

	@Override
	public String getIsv() {
		return this.isvStr;
	}
	
	public FieldId() {
		
	}

	/**
	 * Goes through setId, so any subclass override of setId also runs on construction.
	 */
	public FieldId(String id) {
		this.setId(id);
	}
	
	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	@Override
	public String toString() {
		return this.id;
	}
	
}
