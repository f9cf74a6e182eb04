// Replaces the platform's operation item of an operation column, kept in the form metadata.
package kd.bos.form.operatecol;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class OperationColItem {
	private String operationKey;
	private LocaleString operationName;

	/**
	 * The item's client map: the operation key under "opk" and the name under "text", each only when
	 * set.
	 */
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = new HashMap<>();
		if (operationKey != null) {
			ctl.put("opk", operationKey);
		}
		if (operationName != null) {
			ctl.put("text", operationName);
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

	@SimplePropertyAttribute
	public LocaleString getOperationName() {
		return operationName;
	}

	public void setOperationName(LocaleString operationName) {
		this.operationName = operationName;
	}
}
