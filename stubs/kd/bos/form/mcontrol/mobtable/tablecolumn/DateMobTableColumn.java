// Replaces the platform's runtime date column of a mobile table.
package kd.bos.form.mcontrol.mobtable.tablecolumn;

public class DateMobTableColumn extends MobTableColumn {
	private String dateFormat;

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
}
