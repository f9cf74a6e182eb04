// Replaces the platform data-entity text kept per language, read in the current language.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

import kd.bos.lang.Lang;

public class LocaleString extends HashMap<String, String> implements ILocaleString {
	private static final long serialVersionUID = 1L;

	public LocaleString() {
	}

	public LocaleString(String value) {
		setLocaleValue(value);
	}

	public LocaleString(String lang, String value) {
		put(lang, value);
	}

	public static LocaleString fromMap(Map<String, String> values) {
		LocaleString s = new LocaleString();
		if (values != null) {
			s.putAll(values);
		}
		return s;
	}

	@Override
	public String getLocaleValue() {
		String value = get(Lang.get().toString());
		return value != null ? value : get(Lang.zh_CN.toString());
	}

	/**
	 * The value in the default language (zh_CN).
	 */
	public String getDefaultItem() {
		return get(Lang.zh_CN.toString());
	}

	@Override
	public void setLocaleValue(String value) {
		put(Lang.get().toString(), value);
	}

	@Override
	public String getItem(String lang) {
		return get(lang);
	}

	@Override
	public void setItem(String lang, String value) {
		put(lang, value);
	}

	@Override
	public String toString() {
		String value = getLocaleValue();
		return value == null ? "" : value;
	}
}
