/*
 * Defines a quantity field whose runtime property is a BaseUnitqtyProp and which is locked in the
 * new, edit, view, submit and audit states.
 */
package kd.bos.metadata.entity.businessfield;

import kd.bos.entity.property.BaseUnitqtyProp;
import kd.bos.entity.property.DecimalProp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class BaseUnitqtyField extends QtyField {
	@Override
	public String getLock() {
		return "new,edit,view,submit,audit";
	}

	@Override
	protected BaseUnitqtyProp createDynamicProperty() {
		return new BaseUnitqtyProp();
	}

	@Override
	protected void setDynamicProperty(DecimalProp prop) {
		super.setDynamicProperty(prop);
	}
}
