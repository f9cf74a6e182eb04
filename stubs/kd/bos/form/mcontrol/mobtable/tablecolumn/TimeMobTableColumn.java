// Replaces the platform's runtime time column of a mobile table.
package kd.bos.form.mcontrol.mobtable.tablecolumn;

public class TimeMobTableColumn extends MobTableColumn {
	private String timeFormat;

	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}
}
