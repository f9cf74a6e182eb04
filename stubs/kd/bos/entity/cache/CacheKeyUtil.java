// Replaces the platform entity module's helper that names cache keys after the current account.
package kd.bos.entity.cache;

import kd.bos.context.RequestContext;

public class CacheKeyUtil {
	private CacheKeyUtil() {
	}

	public static String getAcctId() {
		return RequestContext.get().getAccountId();
	}
}
