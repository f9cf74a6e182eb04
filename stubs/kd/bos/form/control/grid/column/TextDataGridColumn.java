// Replaces the platform's runtime text column of a data grid.
package kd.bos.form.control.grid.column;

public class TextDataGridColumn extends DataGridColumn {
}
