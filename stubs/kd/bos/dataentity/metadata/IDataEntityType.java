// Replaces the platform data-entity interface of an entity type: its name, table and properties.
package kd.bos.dataentity.metadata;

public interface IDataEntityType extends Cloneable {
	String getName();

	String getAlias();

	void setAlias(String alias);

	String getDBRouteKey();

	boolean isDbIgnore();

	IDataEntityType getParent();

	DataEntityPropertyCollection getProperties();

	ISimpleProperty getPrimaryKey();

	Object createInstance();

	Object clone() throws CloneNotSupportedException;
}
