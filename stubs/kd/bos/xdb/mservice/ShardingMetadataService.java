// Replaces the platform's sharding configuration service: the sharded entities are the setting xdb.entities.
package kd.bos.xdb.mservice;

public class ShardingMetadataService {
	private static final ShardingMetadataService INSTANCE = new ShardingMetadataService();

	private ShardingMetadataService() {
	}

	public static ShardingMetadataService getInstance() {
		return INSTANCE;
	}

	/** Whether the entity's tables are sharded: its number is in the comma-separated system property xdb.entities. */
	public boolean isXDBEnableByEntity(String entityNumber) {
		for (String n : System.getProperty("xdb.entities", "").split(",")) {
			if (!n.trim().isEmpty() && n.trim().equalsIgnoreCase(entityNumber)) {
				return true;
			}
		}
		return false;
	}
}
