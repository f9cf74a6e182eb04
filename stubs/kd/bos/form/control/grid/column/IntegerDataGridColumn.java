// Replaces the platform's runtime integer column of a data grid.
package kd.bos.form.control.grid.column;

public class IntegerDataGridColumn extends DecimalDataGridColumn {
}
