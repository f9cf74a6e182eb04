// Replaces the platform data-entity interface of a property holding a list of nested entities.
package kd.bos.dataentity.metadata;

public interface ICollectionProperty extends IDataEntityProperty {
	IDataEntityType getItemType();
}
