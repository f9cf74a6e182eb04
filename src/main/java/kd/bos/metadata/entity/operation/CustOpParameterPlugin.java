/*
 * Editor plugin for CustOperationParameter that accepts any input and neither shows nor collects
 * form values, so get() returns the parameter as deserialized or freshly created. The factory and
 * entity-type methods are final, which keeps the parameter type fixed for subclasses.
 */
package kd.bos.metadata.entity.operation;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityType;
import kd.sdk.annotation.SdkPublic;

/**
 * 自定义操作参数注册插件
 * <p>
 * 用来管理自定义操作参数注册插件的相关操作参数信息
 * 
 */
@SdkPublic
public class CustOpParameterPlugin extends AbstractOpParameterPlugin<CustOperationParameter> {

	@Override
	public boolean check(StringBuilder sBuilder) {
		return true;
	}

	@Override
	protected void showParameter(CustOperationParameter parameter) {
	}

	@Override
	protected void returnParameter(CustOperationParameter parameter) {
	}

	@Override
	protected final CustOperationParameter createNewOpParameter() {
		return new CustOperationParameter();
	}

	@Override
	protected final IDataEntityType getDataEntityType() {
		return DataEntityType.getDataEntityType(CustOperationParameter.class);
	}
}
