// Replaces the platform's runtime decimal column of a mobile table.
package kd.bos.form.mcontrol.mobtable.tablecolumn;

public class DecimalMobTableColumn extends MobTableColumn {
	private boolean zeroShow;
	private int scale;
	private int summary;

	public void setZeroShow(boolean zeroShow) {
		this.zeroShow = zeroShow;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setSummary(int summary) {
		this.summary = summary;
	}
}
