// Replaces the platform's internationalisation service interface.
package kd.bos.inte.api;

import java.util.List;

public interface IInteService {
	/** The languages enabled in this installation. */
	List<EnabledLang> getEnabledLang();

	/** The languages metadata is rebuilt in. */
	List<EnabledLang> getRebuildMetaLang();
}
