// Replaces the platform entity module's bill status property: the statuses and the fields each one fills.
package kd.bos.entity.property;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.LocaleString;

public class BillStatusProp extends ComboProp {
	private List<StatusItemPro> statusItems = new ArrayList<>();

	public List<StatusItemPro> getStatusItems() {
		return statusItems;
	}

	public void setStatusItems(List<StatusItemPro> statusItems) {
		this.statusItems = statusItems;
	}

	/**
	 * One status: its value and name, the fields that record who set it and when, and the
	 * operation that clears it.
	 */
	public static class StatusItemPro {
		private String statusKey;
		private LocaleString statusName;
		private String operationerKey;
		private String operationDateKey;
		private boolean clearOperationKey;

		public String getStatusKey() {
			return statusKey;
		}

		public void setStatusKey(String statusKey) {
			this.statusKey = statusKey;
		}

		public LocaleString getStatusName() {
			return statusName;
		}

		public void setStatusName(LocaleString statusName) {
			this.statusName = statusName;
		}

		/** Key of the field that records the user who set the status. */
		public String getOperationerKey() {
			return operationerKey;
		}

		public void setOperationerKey(String operationerKey) {
			this.operationerKey = operationerKey;
		}

		/** Key of the field that records when the status was set. */
		public String getOperationDateKey() {
			return operationDateKey;
		}

		public void setOperationDateKey(String operationDateKey) {
			this.operationDateKey = operationDateKey;
		}

		public boolean getClearOperationKey() {
			return clearOperationKey;
		}

		public void setClearOperationKey(boolean clearOperationKey) {
			this.clearOperationKey = clearOperationKey;
		}
	}
}
