// Replaces the platform's resource manager: gives back the given text, formatted with its arguments.
package kd.bos.dataentity.resource;

import kd.bos.dataentity.entity.LocaleString;

public class ResManager {
	/**
	 * The stub ignores resourceId and project, which the platform uses to look the text up.
	 */
	public static String loadKDString(String text, String resourceId, String project, Object... args) {
		return args == null || args.length == 0 ? text : String.format(text, args);
	}

	public static LocaleString getLocaleString(String text, String resourceId, String project) {
		return new LocaleString(text);
	}
}
