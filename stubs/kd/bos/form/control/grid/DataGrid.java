// Replaces the platform's runtime data grid.
package kd.bos.form.control.grid;

import kd.bos.form.container.Container;

public class DataGrid extends Container {
	private boolean showSeq;

	public void setShowSeq(boolean showSeq) {
		this.showSeq = showSeq;
	}
}
