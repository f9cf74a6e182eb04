/*
 * Abstract base for the actions a business rule keeps in its true and false lists. It carries only
 * the id, which is persisted as the primary key.
 */
package kd.bos.metadata.entity.rule;

import java.io.Serializable;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * 业务规则动作基类.<br>
 * <br>
 * 规则条件成立时执行真动作，不成立时执行假动作；具体动作由子类实现。
 */
@SdkPublic
public abstract class BizRuleAction implements Serializable {

	private static final long serialVersionUID = -4716409785153905627L;

	private String id;

	/**
	 * 动作id，同时用作客户端动作的键
	 * 
	 * @return 动作id
	 */
	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
