/*
 * Describes one form rule on top of BizRule and turns it into the shapes other code consumes:
 * client action payloads, a stored BR runtime rule, or a KFlowRule. buildClientActions and
 * resetItemId walk the true-branch actions and then the false-branch actions. Both cast every
 * action to FormRuleAction, so any other action type fails with a ClassCastException. The
 * extension property map is carried over only when it is non-empty.
 */
package kd.bos.metadata.form.rule;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.rule.BR;
import kd.bos.metadata.entity.rule.BizRule;
import kd.bos.metadata.entity.rule.BizRuleAction;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.kflow.rule.KFlowRule;
import kd.bos.orm.util.CollectionUtils;

/**
 *  动态表单规则列表
 */
public class FormRule extends BizRule{
	
	private String ruleType;

	/**
	 * 扩展属性
	 */
	private Map<String,Object> extProps;
	
	
	@SimplePropertyAttribute(name="RuleType")
	public String getRuleType() {
		return ruleType;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}
	
	@SimplePropertyAttribute(name="ExtProps")
	public Map<String, Object> getExtProps() {
		return extProps;
	}

	public void setExtProps(Map<String, Object> extProps) {
		this.extProps = extProps;
	}

	/**
	 * Each action writes into the shared clientRuleActions map under its own id and is given this
	 * rule's id, which ties the payload back to the rule.
	 */
	public void buildClientActions(FormMetadata metaData, Map<String,Object> clientRuleActions) {
		
		for (BizRuleAction action : this.getTrueActions()) {
			FormRuleAction fa = (FormRuleAction) action;
			fa.buildClientAction(metaData, this.getId(), clientRuleActions);
		}
		
		for (BizRuleAction action : this.getFalseActions()) {
			FormRuleAction fa = (FormRuleAction) action;
			fa.buildClientAction(metaData, this.getId(), clientRuleActions);
		}
		
	}
	
	/**
	 * 重置控件标识为控件编号（如果控件标识未设置，系统会自动生成）
	 * @param idMap
	 */
	public void resetItemId(Map<String,String> idMap) {
		for (BizRuleAction action : this.getTrueActions()) {
			FormRuleAction fa = (FormRuleAction) action;
			fa.resetItemId(idMap);
		}
		
		for (BizRuleAction action : this.getFalseActions()) {
			FormRuleAction fa = (FormRuleAction) action;
			fa.resetItemId(idMap);
		}
	}
	
	/**
	 * 使用FormRule来构造需要存储的表单规则
	 * @return
	 */
	public BR buildRuntimeRule(String source) {
		
		BR br = new BR();
		br.setSource(source);
		// The pre-description is used only when no description object is set; otherwise the
		// description's string form is stored.
		br.setDescription(this.getDescription() != null ? this.getDescription().toString() : this.getPreDescription());
		br.setPreDescription(this.getPreDescription());
		br.setSeq(this.getSeq());
		br.setEnabled(this.isEnabled());
		br.setRuleType(this.getRuleType());
		br.setDepFldKeys(",");
		Map<String,Object> extProps = this.getExtProps();
		if (!CollectionUtils.isEmpty(extProps)) {
			br.setExtProps(extProps);
		}
		return br;
		
	}
	
	public KFlowRule convertToKFlowRule(){
		KFlowRule kFlowRule = new KFlowRule();
		kFlowRule.setDescription(this.getDescription());
		kFlowRule.setPreDescription(this.getPreDescription());
		kFlowRule.setSeq(this.getSeq());
		kFlowRule.setEnabled(this.isEnabled());
		kFlowRule.setRuleType(this.getRuleType());
		Map<String,Object> extProps = this.getExtProps();
		if (!CollectionUtils.isEmpty(extProps)) {
			// These casts expect KFId, RefId, Scene, ObjectId and BizAppId to be strings and
			// TriggerTime to be an Integer. A value of any other type throws ClassCastException,
			// and a missing key gives null.
			kFlowRule.setKFId((String) extProps.get("KFId"));
			kFlowRule.setRefId((String)extProps.get("RefId"));
			kFlowRule.setTriggerTime((Integer)extProps.get("TriggerTime"));
			kFlowRule.setScene((String)extProps.get("Scene"));
			kFlowRule.setObjectId((String)extProps.get("ObjectId"));
			kFlowRule.setBizAppId((String)extProps.get("BizAppId"));
		}
		return kFlowRule;

	}
	
}
