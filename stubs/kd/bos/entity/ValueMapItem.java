// Replaces the platform entity module's combo item of a runtime property: value, caption, image and visibility.
package kd.bos.entity;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class ValueMapItem {
	private String imageKey;
	private String value;
	private LocaleString name;
	private boolean itemVisible = true;

	public ValueMapItem() {
	}

	public ValueMapItem(String imageKey, String value, LocaleString name) {
		this(imageKey, value, name, true);
	}

	public ValueMapItem(String imageKey, String value, LocaleString name, boolean itemVisible) {
		this.imageKey = imageKey;
		this.value = value;
		this.name = name;
		this.itemVisible = itemVisible;
	}

	@SimplePropertyAttribute
	public String getImageKey() {
		return imageKey;
	}

	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}

	@SimplePropertyAttribute
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@SimplePropertyAttribute
	public LocaleString getName() {
		return name;
	}

	public void setName(LocaleString name) {
		this.name = name;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("true")
	public boolean isItemVisible() {
		return itemVisible;
	}

	public void setItemVisible(boolean itemVisible) {
		this.itemVisible = itemVisible;
	}
}
