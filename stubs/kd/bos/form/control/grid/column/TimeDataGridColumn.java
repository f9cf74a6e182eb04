// Replaces the platform's runtime time column of a data grid.
package kd.bos.form.control.grid.column;

public class TimeDataGridColumn extends DataGridColumn {
	private String timeFormat;

	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}
}
