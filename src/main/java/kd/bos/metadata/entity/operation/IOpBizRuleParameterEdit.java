/*
 * Contract for editing an operation rule's parameter: implementers supply the entity metadata,
 * check the parameter and return its text, while the operation and rule default to null.
 */
package kd.bos.metadata.entity.operation;

import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

/**
 * 描述: 操作规则删选
 */
@SdkPublic
public interface IOpBizRuleParameterEdit {

    public EntityMetadata getBillEntityMetadata();

    public default Operation getOperation() {
        return null;
    }

    public default OpBizRuleElement getOpBizRule() {
        return null;
    }

    public boolean checkParameter();

    public String getParameter();
}
