// Replaces the platform's metadata DAO plug-ins of modules not installed here: plug-ins that keep the default behaviour.
package kd.bos.service;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Makes a metadata DAO plug-in (kd.bos.metadata.dao.IMetadataDaoPlugIn) that also implements the
 * given service interfaces and runs the interface's default methods: the model stores nothing of
 * its own beyond what the metadata DAO does.
 */
public final class MetadataDaoPlugIns {
	private static final String PLUGIN_INTERFACE = "kd.bos.metadata.dao.IMetadataDaoPlugIn";

	private MetadataDaoPlugIns() {
	}

	public static Object newDefaultPlugIn(Class<?>... serviceInterfaces) {
		Class<?>[] interfaces = new Class<?>[serviceInterfaces.length + 1];
		try {
			interfaces[0] = Class.forName(PLUGIN_INTERFACE);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(PLUGIN_INTERFACE + " is not on the class path", e);
		}
		System.arraycopy(serviceInterfaces, 0, interfaces, 1, serviceInterfaces.length);
		InvocationHandler handler = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.isDefault()) {
					return InvocationHandler.invokeDefault(proxy, method, args);
				}
				switch (method.getName()) {
				case "equals":
					return proxy == args[0];
				case "hashCode":
					return System.identityHashCode(proxy);
				case "toString":
					return "default plug-in of " + interfaces[interfaces.length - 1].getSimpleName();
				default:
					return null;
				}
			}
		};
		return Proxy.newProxyInstance(MetadataDaoPlugIns.class.getClassLoader(), interfaces, handler);
	}
}
