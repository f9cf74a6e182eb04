// Replaces the platform's runtime container control, which holds its child controls.
package kd.bos.form.container;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;

public class Container extends Control {
	private String operationKey;
	private List<Control> items = new ArrayList<>();
	/**
	 * Children that are laid out hidden; they are still part of the form.
	 */
	private List<Control> hiddenItems = new ArrayList<>();

	public List<Control> getItems() {
		return items;
	}

	public List<Control> getHiddenItems() {
		return hiddenItems;
	}

	public void setOperationKey(String operationKey) {
		this.operationKey = operationKey;
	}
}
