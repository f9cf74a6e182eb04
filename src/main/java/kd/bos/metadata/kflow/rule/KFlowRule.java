/*
 * Extends FormRule with seven extra values: a reference id, a KFId, a trigger time, a business app
 * id, an object id, an event and a scene. Each is a plain field read and written through its own
 * property, declared through SimplePropertyAttribute under a capitalised name, such as KFId for
 * kfId.
 */
package kd.bos.metadata.kflow.rule;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.form.rule.FormRule;

/**
 * 规则引擎－任务编排
 *
 */
public class KFlowRule extends FormRule {
	private String refId;
	private String kfId;
	/**
	 * The trigger time is an int and so reads 0 when never set, while the six string fields read
	 * null until assigned.
	 */
	private int triggerTime;// 触发时机
	private String objectId;
	private String bizAppId;
	private String event;
	private String scene;
	
	@SimplePropertyAttribute(name = "RefId")
	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	@SimplePropertyAttribute(name = "KFId")
	public String getKFId() {
		return kfId;
	}

	public void setKFId(String kfId) {
		this.kfId = kfId;
	}

	@SimplePropertyAttribute(name = "TriggerTime")
	public int getTriggerTime() {
		return triggerTime;
	}

	public void setTriggerTime(int triggerTime) {
		this.triggerTime = triggerTime;
	}

	@SimplePropertyAttribute(name = "BizAppId")
	public String getBizAppId() {
		return bizAppId;
	}

	public void setBizAppId(String bizAppId) {
		this.bizAppId = bizAppId;
	}

	@SimplePropertyAttribute(name = "ObjectId")
	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	@SimplePropertyAttribute(name = "Event")
	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	@SimplePropertyAttribute(name = "Scene")
	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}
}
