// Replaces the platform's request context: the current user, account and language of this thread.
package kd.bos.context;

import kd.bos.lang.Lang;

/**
 * The context of the current thread. Without a login, user, account, tenant and language come from
 * the system properties user.id, account.id, tenant.id, tenant.code and lang (defaults "0", "0",
 * "0", the tenant id and zh_CN).
 */
public class RequestContext {
	private static final ThreadLocal<RequestContext> CURRENT = ThreadLocal.withInitial(RequestContext::new);

	private final Lang lang = Lang.valueOf(System.getProperty("lang", "zh_CN"));
	private final String userId = System.getProperty("user.id", "0");
	private final String accountId = System.getProperty("account.id", "0");
	private final String tenantId = System.getProperty("tenant.id", "0");
	private final String tenantCode = System.getProperty("tenant.code", tenantId);

	public static RequestContext get() {
		return CURRENT.get();
	}

	public Lang getLang() {
		return lang;
	}

	public String getUserId() {
		return userId;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getTenantCode() {
		return tenantCode;
	}
}
