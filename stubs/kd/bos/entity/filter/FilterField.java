// Replaces the platform entity module's field a list can be filtered on.
package kd.bos.entity.filter;

import kd.bos.dataentity.entity.LocaleString;

public class FilterField {
	private String fieldName;
	private LocaleString caption;

	/** Full property name, such as "org.name". */
	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public LocaleString getCaption() {
		return caption;
	}

	public void setCaption(LocaleString caption) {
		this.caption = caption;
	}
}
