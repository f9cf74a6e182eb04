// Replaces the platform's request context: the current user, account and language of this thread.
package kd.bos.context;

import kd.bos.lang.Lang;

public class RequestContext {
	private static final ThreadLocal<RequestContext> CURRENT = ThreadLocal.withInitial(RequestContext::new);

	private Lang lang = Lang.zh_CN;

	public static RequestContext get() {
		return CURRENT.get();
	}

	public Lang getLang() {
		return lang;
	}

	public void setLang(Lang lang) {
		this.lang = lang;
	}

}
