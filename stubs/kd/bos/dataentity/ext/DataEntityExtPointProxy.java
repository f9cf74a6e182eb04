// Replaces the platform's extension point: calls every implementation of a service interface found by ServiceLoader.
package kd.bos.dataentity.ext;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.function.Consumer;

public class DataEntityExtPointProxy<T> {
	private final List<T> extensions;

	private DataEntityExtPointProxy(List<T> extensions) {
		this.extensions = extensions;
	}

	/**
	 * The implementations of the interface registered under META-INF/services, loaded now. The
	 * name identifies the extension point in the platform; here every implementation is called.
	 */
	public static <T> DataEntityExtPointProxy<T> create(Class<T> type, String name) {
		List<T> found = new ArrayList<>();
		for (T ext : ServiceLoader.load(type, DataEntityExtPointProxy.class.getClassLoader())) {
			found.add(ext);
		}
		return new DataEntityExtPointProxy<>(found);
	}

	/**
	 * Calls the action once per implementation, in load order; with none, it is not called.
	 */
	public void call(Consumer<T> action) {
		for (T ext : extensions) {
			action.accept(ext);
		}
	}
}
