// Replaces the platform's tenant settings: read from system properties.
package kd.bos.session;

public class SystemPropertyUtils {
	private SystemPropertyUtils() {
	}

	public static boolean getBooleanExt(String tenantId, String key) {
		return getBooleanExt(tenantId, key, false);
	}

	/**
	 * The tenant's own setting "&lt;tenantId&gt;_&lt;key&gt;" if given, else the setting "key", else the
	 * default.
	 */
	public static boolean getBooleanExt(String tenantId, String key, boolean defaultValue) {
		String value = System.getProperty(tenantId + "_" + key);
		if (value == null || value.trim().isEmpty()) {
			value = System.getProperty(key);
		}
		return value == null || value.trim().isEmpty() ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
