/*
 * A text field for the bill number, with a default maximum length of 30. When it registers on a
 * BillEntityType, it records its property name as that type's bill-number property, but only if
 * none is set yet.
 */
package kd.bos.metadata.entity.businessfield;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class BillNoField extends TextField {

	public BillNoField() {
		super();
		setMaxLength(30);
	}

	@Override
	@SimplePropertyAttribute
	@DefaultValueAttribute({ "30" })
	public int getMaxLength() {
		return super.getMaxLength();
	}

	@Override
	public DynamicProperty registerProperty(DynamicObjectType dt) {
		DynamicProperty property = super.registerProperty(dt);
		if (dt instanceof BillEntityType) {
			if (property != null) {
				BillEntityType bdt = (BillEntityType) dt;
				// The first bill-number field registered sets the property, and later ones leave
				// it unchanged.
				if (StringUtils.isBlank(bdt.getBillNo())) {
					bdt.setBillNo(property.getName());
				}
			}

		}
		return property;
	}
}
