// Replaces the platform's runtime chart: the base of the chart controls.
package kd.bos.form.chart;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.control.Control;

public class Chart extends Control {
	private LocaleString name;
	private boolean showTitle;
	private boolean showLegend;
	private boolean legendVertical;

	public void setName(LocaleString name) {
		this.name = name;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
	}

	public void setLegendVertical(boolean legendVertical) {
		this.legendVertical = legendVertical;
	}
}
