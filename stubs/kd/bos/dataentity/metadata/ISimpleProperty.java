// Replaces the platform data-entity interface of a property holding a plain value.
package kd.bos.dataentity.metadata;

public interface ISimpleProperty extends IDataEntityProperty {
	boolean isPrimaryKey();

	int getDbType();

	Object getDefaultValue();
}
