/*
 * A rule field reference that also carries a field key. The two-argument constructor passes id to
 * the parent and keeps key; the no-argument constructor leaves both to be filled through setters.
 */
package kd.bos.metadata.form.collap;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * 折叠汇总用的字段：在规则的字段id上再记下字段标识。
 */
public class FieldId extends kd.bos.metadata.form.rule.FieldId {

	private static final long serialVersionUID = -4071658434412733104L;

	/**
	 * 字段标识
	 */
	private String key;

	public FieldId() {
	}

	public FieldId(String id, String key) {
		super(id);
		this.key = key;
	}

	@SimplePropertyAttribute
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
