// Replaces the platform's runtime mobile tab bar form.
package kd.bos.form.mcontrol;

import java.util.Map;

import kd.bos.form.container.Container;

public class MTabBarForm extends Container {
	private Map<String, Object> associatedForm;

	public void setAssociatedForm(Map<String, Object> associatedForm) {
		this.associatedForm = associatedForm;
	}
}
