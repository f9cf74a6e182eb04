// Replaces the platform's runtime decimal column of a data grid.
package kd.bos.form.control.grid.column;

public class DecimalDataGridColumn extends DataGridColumn {
	private boolean zeroShow;
	private int scale;
	private boolean noDisplayScaleZero;

	public void setZeroShow(boolean zeroShow) {
		this.zeroShow = zeroShow;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setNoDisplayScaleZero(boolean noDisplayScaleZero) {
		this.noDisplayScaleZero = noDisplayScaleZero;
	}
}
