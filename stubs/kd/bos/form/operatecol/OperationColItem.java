// Replaces the platform's operation item of an operation column, kept in the form metadata.
package kd.bos.form.operatecol;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class OperationColItem {
	private String operationKey;

	/**
	 * The item's client map: the operation key under "opk", when set.
	 */
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = new HashMap<>();
		if (operationKey != null) {
			ctl.put("opk", operationKey);
		}
		return ctl;
	}

	@SimplePropertyAttribute
	public String getOperationKey() {
		return operationKey;
	}

	public void setOperationKey(String operationKey) {
		this.operationKey = operationKey;
	}
}
