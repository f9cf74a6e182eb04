/*
 * Base form plugin for editing the parameters of an operation business rule. The rule arrives as
 * JSON text in the "service" custom parameter. getOpBizRule rebuilds an OpBizRuleElement from that
 * text, and afterCreateNewData decodes the rule's Parameter JSON and copies matching keys into the
 * form model. Entity metadata is resolved lazily from the first item of "MetaContext" and cached,
 * as is the decoded original parameter map. Subclasses read earlier values through
 * getOriParameterValue.
 */
package kd.bos.metadata.entity.operation;

import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.metadata.dao.EntityMetadataUtil;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

/**
 * 业务校验参数注册基类
 * <p>
 * 用来编辑业务规则对应的参数信息
 * 
 */
@SdkPublic
public abstract class AbstractOpBizRuleParameterEdit extends AbstractFormPlugin implements
        IOpBizRuleParameterEdit {
    
    /**
     * Cache filled on the first getBillEntityMetadata call and never reset afterwards.
     */
    private EntityMetadata entityMetadata;
    
    /**
     * Cache of the parameter map decoded by getOriParameter; it stays null while service or
     * Parameter is missing, so those calls parse again each time.
     */
    private Map<String, Object> parameter;
    
    @Override
    public void afterCreateNewData(EventObject e) {
        OpBizRuleElement opbiz = this.getOpBizRule();
        
        // A rule with no or blank parameter text leaves the model at its defaults.
        if (opbiz != null && StringUtils.isNotBlank(opbiz.getParameter())) {
            @SuppressWarnings("unchecked")
            Map<String, Object> parameters = SerializationUtils.fromJsonString(
                opbiz.getParameter(), Map.class);
            for (Map.Entry<String, Object> e1 : parameters.entrySet()) {
                // 仅回填模型中存在的属性
                if (getModel().getProperty(e1.getKey()) != null) {
                    // Values are written as decoded from JSON, with no conversion to the
                    // property's type here.
                    getModel().setValue(e1.getKey(), e1.getValue());
                }
            }
        }
    }
    
    /**
     * 获取单据的编号
     * 
     * @return {@link String} 单据的编号
     */
    public String getEntityNumber() {
        EntityMetadata entityMetadata = this.getBillEntityMetadata();
        if (entityMetadata == null) {
            return null;
        }
        // Example: a root id A whose master id is B returns the entity number of B; if the master
        // id is blank or equals A, the root entity's own key is returned.
        String id = entityMetadata.getRootEntity().getId();
        String masterId = MetadataDao.getMasterId(id);
        if (!StringUtils.isBlank(masterId) && !StringUtils.equals(id, masterId)) {
            return MetadataDao.getEntityNumberById(masterId);
        } else {
            return entityMetadata.getRootEntity().getKey();
        }
    }

    /**
     * 获取当前单据的元数据
     * @return {@link EntityMetadata} 当前单据的元数据
     */
    @Override
    public EntityMetadata getBillEntityMetadata(){
        if(this.entityMetadata == null){
            // Assumes MetaContext is present and non-empty; only its first list is handed to
            // EntityMetadataUtil.
            List<Map<String, Object>> items = this.getFormContext().get(0);
            this.entityMetadata = EntityMetadataUtil.getEntityMetadata(items);
        }
        return this.entityMetadata;
    }

    /**
     * 获取当前单据的完整表单上下文
     * @return {@link List<List<Map>>} 当前单据的完整表单上下文
     */
    @SuppressWarnings("unchecked")
    protected List<List<Map<String, Object>>> getFormContext(){
        List<List<Map<String, Object>>> formContext = (List<List<Map<String, Object>>>)this.getView().getFormShowParameter().getCustomParams().get("MetaContext");
        return formContext;
    }
    
    @Override
    public OpBizRuleElement getOpBizRule() {
        
        String service = (String)this.getView().getFormShowParameter().getCustomParam("service");
        // Without a service parameter there is no rule, and afterCreateNewData then leaves the
        // model untouched.
        if (service == null) {
            return null;
        }
        
        // Missing keys become null fields; Name and PreconditionDesc are wrapped as LocaleString
        // and the other values are copied as strings.
        Map<String, Object> serviceMap = SerializationUtils.fromJsonString(service, Map.class);
        
        OpBizRuleElement rule = new OpBizRuleElement();
        
        rule.setKey((String)serviceMap.get("Key"));
        rule.setName(new LocaleString((String)serviceMap.get("Name")));
        rule.setRuleType((String)serviceMap.get("RuleType"));
        rule.setPrecondition((String)serviceMap.get("Precondition"));
        rule.setPreconditionDesc(new LocaleString((String)serviceMap.get("PreconditionDesc")));
        rule.setParameter((String)serviceMap.get("Parameter"));
        
        return rule;
    }
    
    @Override
    public String getParameter() {
        // The base implementation provides no parameter text.
        return null;
    }
    
    /**
     * 获取原始的规则参数，用以判断原参数类型，转换使用
     * @return Map parameter
     */
    protected Map<String, Object> getOriParameter(){
        if(parameter == null){
            String service = (String)this.getView().getFormShowParameter().getCustomParam("service");
            // A blank service returns null without caching, so a later call parses again.
            if(StringUtils.isBlank(service)) return null;
            Map<String, Object> serviceMap = SerializationUtils.fromJsonString(service, Map.class);
            if (serviceMap.get("Parameter") == null) 
                return null;
            // The Parameter value is converted with toString before decoding, so it must hold the
            // JSON text of an object.
            parameter = SerializationUtils.fromJsonString(serviceMap.get("Parameter").toString(), Map.class);
        }
        return parameter;
    }
    
    /**
     * 通过key获取原参数，若不存在或原参数不存在，则返回默认值
     * @param key 参数key
     * @param defValue 默认值
     * @return T 参数值或默认值
     */
    @SuppressWarnings("unchecked")
    protected <T>  T getOriParameterValue(String key, T defValue){
        Map<String, Object> parameter = this.getOriParameter();
        // Only containsKey is checked, so a key present with a null value returns null rather than
        // defValue; for example, {"a":null} with key "a" gives null.
        if(parameter == null || !parameter.containsKey(key)) return defValue;
        // The cast is unchecked, so a mismatched T fails with ClassCastException only where the
        // caller uses the value.
        return  (T)parameter.get(key);
    }
            
    @Override
    public boolean checkParameter() {
        // Accepts every parameter by default.
        return true;
    }
}
