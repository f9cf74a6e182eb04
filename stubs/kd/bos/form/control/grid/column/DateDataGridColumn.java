// Replaces the platform's runtime date column of a data grid.
package kd.bos.form.control.grid.column;

public class DateDataGridColumn extends DataGridColumn {
	private String dateFormat;

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
}
