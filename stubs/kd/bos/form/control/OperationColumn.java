// Replaces the platform's runtime operation column of a grid.
package kd.bos.form.control;

import java.util.List;

import kd.bos.form.container.Container;
import kd.bos.form.operatecol.OperationColItem;

public class OperationColumn extends Container {
	private List<OperationColItem> operationColItems;

	public void setOperationColItems(List<OperationColItem> operationColItems) {
		this.operationColItems = operationColItems;
	}
}
