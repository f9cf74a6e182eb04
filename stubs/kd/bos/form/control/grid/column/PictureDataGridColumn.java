// Replaces the platform's runtime picture column of a data grid.
package kd.bos.form.control.grid.column;

public class PictureDataGridColumn extends DataGridColumn {
}
