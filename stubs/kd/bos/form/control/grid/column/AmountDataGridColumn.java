// Replaces the platform's runtime amount column of a data grid.
package kd.bos.form.control.grid.column;

public class AmountDataGridColumn extends DataGridColumn {
	private boolean noDisplayScaleZero;
	private boolean zeroShow;
	private boolean showSign;

	public void setNoDisplayScaleZero(boolean noDisplayScaleZero) {
		this.noDisplayScaleZero = noDisplayScaleZero;
	}

	public void setZeroShow(boolean zeroShow) {
		this.zeroShow = zeroShow;
	}

	public void setShowSign(boolean showSign) {
		this.showSign = showSign;
	}
}
