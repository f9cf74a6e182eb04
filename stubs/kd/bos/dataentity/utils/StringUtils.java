// Replaces the platform data-entity string helpers.
package kd.bos.dataentity.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	/** Blank when null or when its text is blank, e.g. a LocaleString with no text in the current language. */
	public static boolean isBlank(Object o) {
		return o == null || isBlank(o.toString());
	}

	public static boolean isNotBlank(Object o) {
		return !isBlank(o);
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static String join(Object[] items, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			if (items[i] != null) {
				sb.append(items[i]);
			}
		}
		return sb.toString();
	}

	public static String[] split(String s, String separators) {
		if (s == null) {
			return null;
		}
		List<String> parts = new ArrayList<>();
		StringBuilder part = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (separators.indexOf(c) >= 0) {
				if (part.length() > 0) {
					parts.add(part.toString());
					part.setLength(0);
				}
			} else {
				part.append(c);
			}
		}
		if (part.length() > 0) {
			parts.add(part.toString());
		}
		return parts.toArray(new String[0]);
	}
}
