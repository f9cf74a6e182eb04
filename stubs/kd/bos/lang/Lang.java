// Replaces the platform's language enumeration; the current language comes from the request context.
package kd.bos.lang;

import kd.bos.context.RequestContext;

public enum Lang {
	zh_CN, zh_TW, en_US;

	public static Lang get() {
		return RequestContext.get().getLang();
	}

}
