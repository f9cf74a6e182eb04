// Replaces the platform's nested-object property of a Java-class entity type.
package kd.bos.dataentity.metadata.clr;

import java.lang.reflect.Method;

import kd.bos.dataentity.metadata.IComplexProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.utils.OrmUtils;

public class ComplexProperty extends DataEntityProperty implements IComplexProperty {

	ComplexProperty(DataEntityType parent, String name, Method getter, Method setter) {
		super(parent, name, getter, setter, null);
	}

	/**
	 * The type of the declared class, built on first use.
	 */
	@Override
	public IDataEntityType getComplexType() {
		return OrmUtils.getDataEntityType(getPropertyType());
	}
}
