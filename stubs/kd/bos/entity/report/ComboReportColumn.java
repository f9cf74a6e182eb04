// Replaces the platform entity module's report column of a combo field: its items and how they are shown.
package kd.bos.entity.report;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.ValueMapItem;

public class ComboReportColumn extends ReportColumn {
	private int comboShowStyle;
	private List<ValueMapItem> comboItems = new ArrayList<>();

	public ComboReportColumn() {
		setFieldType("combofield");
	}

	public int getComboShowStyle() {
		return comboShowStyle;
	}

	public void setComboShowStyle(int comboShowStyle) {
		this.comboShowStyle = comboShowStyle;
	}

	public List<ValueMapItem> getComboItems() {
		return comboItems;
	}

	public void setComboItems(List<ValueMapItem> comboItems) {
		this.comboItems = comboItems;
	}
}
