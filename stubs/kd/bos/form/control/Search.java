// Replaces the platform's runtime search control.
package kd.bos.form.control;

import kd.bos.form.container.Container;

public class Search extends Container {
	private int showModel;

	public void setShowModel(int showModel) {
		this.showModel = showModel;
	}
}
