// Replaces the platform's ORM helpers: the entity type of a Java class, built once and cached.
package kd.bos.dataentity.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityType;

public class OrmUtils {
	private static final Map<Class<?>, IDataEntityType> TYPES = new ConcurrentHashMap<>();

	public static IDataEntityType getDataEntityType(Class<?> type) {
		return TYPES.computeIfAbsent(type, DataEntityType::new);
	}
}
