// Replaces the platform's runtime form control, the base of every control: key, caption, visible and lock settings.
package kd.bos.form.control;

import kd.bos.dataentity.entity.LocaleString;

public class Control {
	private String id;
	private String key;
	private LocaleString caption;

	/**
	 * The visible setting as the bits of the form statuses the control shows in.
	 */
	private int visible;
	/**
	 * The lock setting as the bits of the form statuses the control is locked in.
	 */
	private int lock;
	private boolean designHidden;

	public int getVisibleIntegerVal() {
		return visible;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	public int getLockIntegerVal() {
		return lock;
	}

	public void setLock(int lock) {
		this.lock = lock;
	}

	/**
	 * True when the control is hidden in the designer.
	 */
	public boolean isDesignHidden() {
		return designHidden;
	}

	public void setDesignHidden(boolean designHidden) {
		this.designHidden = designHidden;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public LocaleString getCaption() {
		return caption;
	}

	public void setCaption(LocaleString caption) {
		this.caption = caption;
	}
}
