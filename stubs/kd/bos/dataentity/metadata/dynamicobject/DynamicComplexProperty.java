// Replaces the platform's nested-object property of a runtime-built entity type.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IComplexProperty;

public class DynamicComplexProperty extends DynamicProperty implements IComplexProperty {
	private DynamicObjectType complexType;

	public DynamicComplexProperty() {
		setPropertyType(DynamicObject.class);
	}

	@Override
	public DynamicObjectType getComplexType() {
		return complexType;
	}
}
