// Replaces the platform's runtime amount column of a mobile table.
package kd.bos.form.mcontrol.mobtable.tablecolumn;

public class AmountMobTableColumn extends MobTableColumn {
	private boolean noDisplayScaleZero;
	private boolean zeroShow;
	private int summary;

	public void setNoDisplayScaleZero(boolean noDisplayScaleZero) {
		this.noDisplayScaleZero = noDisplayScaleZero;
	}

	public void setZeroShow(boolean zeroShow) {
		this.zeroShow = zeroShow;
	}

	public void setSummary(int summary) {
		this.summary = summary;
	}
}
