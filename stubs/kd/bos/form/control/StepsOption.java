// Replaces the platform's runtime option of a steps or wizard control.
package kd.bos.form.control;

import kd.bos.dataentity.entity.LocaleString;

public class StepsOption {
	private LocaleString title;
	private LocaleString description;

	public StepsOption(LocaleString title, LocaleString description) {
		this.title = title;
		this.description = description;
	}
}
