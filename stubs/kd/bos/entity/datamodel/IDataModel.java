// Replaces the platform's data model of an open form: the values of its fields by property name.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public interface IDataModel {
	/** The property of the form's data with this name, or null. */
	IDataEntityProperty getProperty(String name);

	Object getValue(String name);

	void setValue(String name, Object value);
}
