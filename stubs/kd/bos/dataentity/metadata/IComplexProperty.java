// Replaces the platform data-entity interface of a property holding one nested entity.
package kd.bos.dataentity.metadata;

public interface IComplexProperty extends IDataEntityProperty {
	IDataEntityType getComplexType();
}
