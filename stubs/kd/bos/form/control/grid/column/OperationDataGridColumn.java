// Replaces the platform's runtime operation column of a data grid.
package kd.bos.form.control.grid.column;

import java.util.List;

import kd.bos.form.operatecol.OperationColItem;

public class OperationDataGridColumn extends DataGridColumn {
	private List<OperationColItem> operationColItems;

	public void setOperationColItems(List<OperationColItem> operationColItems) {
		this.operationColItems = operationColItems;
	}
}
