// Replaces the platform entity module's helper that names cache keys after the current account.
package kd.bos.entity.cache;

public class CacheKeyUtil {
	/** This stand-in serves a single account; its caches all sit under this id. */
	private static final String ACCOUNT_ID = "default";

	private CacheKeyUtil() {
	}

	public static String getAcctId() {
		return ACCOUNT_ID;
	}
}
