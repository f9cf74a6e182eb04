// Replaces the platform entity module's control tip: the title and text shown when hovering a control.
package kd.bos.entity;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class Tips {
	private LocaleString title;
	private LocaleString content;

	@SimplePropertyAttribute
	public LocaleString getTitle() {
		return title;
	}

	public void setTitle(LocaleString title) {
		this.title = title;
	}

	@SimplePropertyAttribute
	public LocaleString getContent() {
		return content;
	}

	public void setContent(LocaleString content) {
		this.content = content;
	}
}
