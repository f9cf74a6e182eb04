/*
 * Precondition attached to a rule: an id plus a description and a condition expression, all plain
 * strings; Validation holds one as a complex property.
 */
package kd.bos.metadata.entity.validation;

import java.io.Serializable;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * 前置条件
 */
@SdkPublic
public class PreCondition implements Serializable {
    private static final long serialVersionUID = 7344766179640430399L;
    private String id;
    private String ruleDescription;
    private String ruleCondition;

    @SimplePropertyAttribute
    public String getRuleDescription() {
        return ruleDescription;
    }

    public void setRuleDescription(String description) {
        ruleDescription = description;
    }

    @SimplePropertyAttribute
    public String getRuleCondition() {
        return ruleCondition;
    }

    public void setRuleCondition(String expression) {
        ruleCondition = expression;
    }

    /**
     * isPrimaryKey marks id as the key property of this entity type.
     */
    @SimplePropertyAttribute(isPrimaryKey = true)
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
