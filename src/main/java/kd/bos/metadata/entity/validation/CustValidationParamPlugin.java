/*
 * Parameter plugin for CustValidation that supplies only the new-rule factory and the entity type.
 * Display and write-back do nothing, so getValidation returns the loaded rule unchanged, and
 * checkValidation reports success for any input.
 */
package kd.bos.metadata.entity.validation;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityType;
import kd.sdk.annotation.SdkPublic;

/**
 * 客户自定义业务校验规则参数处理插件
 */
@SdkPublic
public class CustValidationParamPlugin extends AbstractValidationParamPlugin<CustValidation> {

	@Override
	protected CustValidation getNewValidation() {
		return new CustValidation();
	}

	@Override
	protected IDataEntityType getValidateElementType() {
		return DataEntityType.getDataEntityType(CustValidation.class);
	}

	@Override
	protected void showValidation(CustValidation v) {
	}

	@Override
	public boolean checkValidation(StringBuilder msgBuilder) {
		return true;
	}

	@Override
	protected void returnValidation(CustValidation v) {
	}

}
