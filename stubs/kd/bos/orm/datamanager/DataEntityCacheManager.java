// Replaces the platform's cache of entities read by the ORM, by table.
package kd.bos.orm.datamanager;

import kd.bos.dataentity.metadata.IDataEntityType;

/**
 * The ORM here keeps no entity cache: every read goes to the database. Dropping a table's cached
 * entities therefore leaves nothing to drop.
 */
public class DataEntityCacheManager {
	private final String tableName;

	public DataEntityCacheManager(IDataEntityType type) {
		this(type.getAlias());
	}

	public DataEntityCacheManager(String tableName) {
		this.tableName = tableName;
	}

	/** Drops the cached entities of the table (there are none to drop). */
	public void removeByDt() {
		// no entity cache in this process
	}

	@Override
	public String toString() {
		return "entity cache of " + tableName;
	}
}
