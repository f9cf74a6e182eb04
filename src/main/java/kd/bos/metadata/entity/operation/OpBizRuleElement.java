/*
 * Stores one operation rule's design-time settings (rule type, enable flag, precondition and its
 * description, parameter text) and turns them into a runtime OpBizRule, serialized as JSON, for
 * the owning operation. endInit fills a blank id from the key after loading, so a rule loaded
 * without an id is identified by its key.
 */
package kd.bos.metadata.entity.operation;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.ISupportInitialize;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.operate.bizrule.OpBizRule;
import kd.bos.metadata.AbstractElement;
import kd.sdk.annotation.SdkPublic;

/**
 * 操作规则元数据对象
 */
@SdkPublic
public class OpBizRuleElement extends AbstractElement implements ISupportInitialize {

    private static final long serialVersionUID = 5854411696549819294L;

    private String ruleType;

    /**
     * Starts as true, and the DefaultValueAttribute on isEnable declares the same default, so the
     * field and the declared default agree.
     */
    private boolean enable = true;

    private String precondition;

    private LocaleString preconditionDesc;

    /**
     * Free-form parameter text, copied unchanged into the runtime rule.
     */
    private String parameter;

    @Override
    public void beginInit() {
        super.beginInit();
    }

    @Override
    public void endInit() {
        super.endInit();
        // Runs after super.endInit so the loaded id and key are in place; a rule with a blank id
        // takes its key as its id, e.g. key "checkqty" gives id "checkqty".
        if (StringUtils.isBlank(super.getId())) {
            super.setId(this.getKey());
        }
    }

    /**
     * 生成运行时元数据
     * @return java.lang.String
     */
    @SuppressWarnings("unchecked")
    public String buildRuntimeMetadata() {
        OpBizRule runMeta = new OpBizRule();
        runMeta.setRuleType(this.ruleType);
        runMeta.setParameter(this.parameter);
        // The precondition is a JSON object, and only its RuleCondition entry is passed on, as
        // text. That entry must be present, since toString is called on the looked-up value; a
        // blank precondition sets no precondition at all.
        if (StringUtils.isNotBlank(this.precondition)) {
            Map<String, Object> preCondition = SerializationUtils.fromJsonString(precondition, Map.class);
            runMeta.setPrecondition(preCondition.get("RuleCondition").toString());
        }
        runMeta.setPreConditionDesc(this.preconditionDesc);
        runMeta.setName(this.getName());
        runMeta.setKey(this.getKey());
        // The caller receives a JSON string, not the object; Operation collects these strings
        // under opbiz.
        return SerializationUtils.toJsonString(runMeta);
    }

    /**
     * @return the id
     */
    @Override
    @SimplePropertyAttribute(isPrimaryKey = true)
    public String getId() {
        return super.getId();
    }

    /**
     * @return the ruleType
     */
    @SimplePropertyAttribute
    public String getRuleType() {
        return ruleType;
    }

    /**
     * @param ruleType the ruleType
     */
    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    /**
     * @return the enable
     */
    @SimplePropertyAttribute(name = "Enable")
    @DefaultValueAttribute(value = "true")
    public boolean isEnable() {
        return enable;
    }

    /**
     * @param enable the enable
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * @return the precondition
     */
    @SimplePropertyAttribute
    public String getPrecondition() {
        return precondition;
    }

    /**
     * @param precondition the precondition
     */
    public void setPrecondition(String precondition) {
        this.precondition = precondition;
    }

    /**
     * @return the preconditionDesc
     */
    @SimplePropertyAttribute
    public LocaleString getPreconditionDesc() {
        return preconditionDesc;
    }

    /**
     * @param preconditionDesc the preconditionDesc
     */
    public void setPreconditionDesc(LocaleString preconditionDesc) {
        this.preconditionDesc = preconditionDesc;
    }

    /**
     * @return the parameter
     */
    @SimplePropertyAttribute
    public String getParameter() {
        return parameter;
    }

    /**
     * @param parameter the parameter
     */
    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

}
