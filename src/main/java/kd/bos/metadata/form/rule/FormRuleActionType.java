/*
 * A plain bean describing one kind of form rule action. It is filled one field at a time through
 * its setters, for example by ObjectMapper matching XML attribute names to setter names.
 */
package kd.bos.metadata.form.rule;

/**
 * 表单规则动作类型：内置类型来自FormRuleActionTypes.xml，扩展类型来自t_dm_rule。
 */
public class FormRuleActionType {

	private String id;
	private String name;
	private String desc;
	private String formid;
	private String metaClass;
	private String metaType;
	/**
	 * 适用场景位标记：表单规则1，卡片2，报表4，列表8
	 */
	private int serviceType;
	private int seq;
	/**
	 * 触发事件位标记
	 */
	private int raiseEventType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFormid() {
		return formid;
	}

	public void setFormid(String formid) {
		this.formid = formid;
	}

	public String getMetaClass() {
		return metaClass;
	}

	public void setMetaClass(String metaClass) {
		this.metaClass = metaClass;
	}

	public void setMetaType(String metaType) {
		this.metaType = metaType;
	}

	/**
	 * Flags combine by bitwise or: a type for form rules and lists has 1 | 8 = 9, and
	 * (getServiceType() & 2) != 0 tests the card flag.
	 */
	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setRaiseEventType(int raiseEventType) {
		this.raiseEventType = raiseEventType;
	}
}
