package kd.bos.metadata.kflow.enums;

/**
 * 业务规则类型
 * <p>
 * The name is what a form rule stores in its RuleType; a rule of type KFlowRule runs a flow
 * instead of the rule's own actions.
 */
public enum RuleType {
	/**
	 * 流程规则
	 */
	KFlowRule
}
