// Replaces the platform's internationalisation service: the enabled languages are the setting inte.enabledlangs.
package kd.bos.inte.api;

import java.util.ArrayList;
import java.util.List;

import kd.bos.lang.Lang;

/**
 * The enabled languages are the comma-separated system property inte.enabledlangs; without it,
 * every language of {@link Lang}. Metadata is rebuilt in the enabled languages.
 */
public class InteService implements IInteService {
	@Override
	public List<EnabledLang> getEnabledLang() {
		List<EnabledLang> langs = new ArrayList<>();
		String setting = System.getProperty("inte.enabledlangs", "");
		if (setting.trim().isEmpty()) {
			for (Lang lang : Lang.values()) {
				langs.add(new EnabledLang(lang.name()));
			}
		} else {
			for (String number : setting.split(",")) {
				if (!number.trim().isEmpty()) {
					langs.add(new EnabledLang(number.trim()));
				}
			}
		}
		return langs;
	}

	@Override
	public List<EnabledLang> getRebuildMetaLang() {
		return getEnabledLang();
	}
}
