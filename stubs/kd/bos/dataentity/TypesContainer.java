// Replaces the platform's class registry: loads classes by name, makes instances and keeps singletons.
package kd.bos.dataentity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TypesContainer {
	private static final Map<String, Class<?>> TYPES = new ConcurrentHashMap<>();
	private static final Map<String, Object> SINGLETONS = new ConcurrentHashMap<>();

	/**
	 * The class of this name, loaded once; null when no such class is on the class path.
	 */
	public static Class<?> getOrRegister(String className) {
		Class<?> type = TYPES.get(className);
		if (type == null) {
			try {
				type = Class.forName(className, true, loader());
			} catch (ClassNotFoundException e) {
				return null;
			}
			TYPES.put(className, type);
		}
		return type;
	}

	/**
	 * A new instance made by the public no-argument constructor of the named class.
	 */
	public static Object createInstance(String className) {
		Class<?> type = getOrRegister(className);
		if (type == null) {
			throw new IllegalArgumentException("class not found: " + className);
		}
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create " + className + ": " + e, e);
		}
	}

	/**
	 * One instance per class name, made on first call.
	 */
	public static Object getOrRegisterSingletonInstance(String className) {
		return SINGLETONS.computeIfAbsent(className, TypesContainer::createInstance);
	}

	private static ClassLoader loader() {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return cl != null ? cl : TypesContainer.class.getClassLoader();
	}
}
