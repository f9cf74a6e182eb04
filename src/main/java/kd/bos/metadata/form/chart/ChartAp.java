/*
 * Base for chart design elements. Each subclass names its client type through getControlType and
 * its runtime chart through createRuntimeControl. createControl builds the client map from the
 * base ControlAp map plus the type and the name. buildRuntimeControl copies the name and the title
 * and legend flags onto the chart the base creates.
 */
package kd.bos.metadata.form.chart;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.chart.Chart;
import kd.bos.metadata.form.ControlAp;
import kd.sdk.annotation.SdkPublic;

/**
 * 图表 （抽象类）
 *
 */
@SdkPublic
public abstract class ChartAp<T extends Chart> extends ControlAp<Chart> {

	@Override
	public Map<String, Object> createControl() {
		// type and text are put after the base map is built, so they replace any values the base
		// wrote under those keys.
		Map<String, Object> ctl=super.createControl();
		ctl.put("type", this.getControlType());
		ctl.put("text", this.getName());
		return ctl;
	}
	
	/**
	 * Supplies the value stored under "type" in createControl; each shown subclass returns a fixed
	 * lowercase constant.
	 */
	protected abstract String getControlType();

	@Override
	public Chart buildRuntimeControl() {
		// The name and flags are set after the base build, so they override anything the base put
		// on the chart for these properties.
		Chart chart = super.buildRuntimeControl();
		chart.setName(getName());
		chart.setShowTitle(showTitle);
		chart.setShowLegend(showLegend);
		chart.setLegendVertical(legendVertical);
		return chart;
	}

	/**
	 * 是否显示标题
	 */
	private boolean showTitle = true;
	/**
	 * 是否显示图例
	 */
	private boolean showLegend = false;
	/**
	 * 标题对齐方式
	 */
	private String titleAlign = "left";

	/**
	 * 图例垂直方向
	 */
	private boolean legendVertical = false;

	/**
	 * 图例水平位置
	 */
	private String legendAlign = "center";

	/**
	 * The "true" default declared here matches the field initializer; showLegend and
	 * legendVertical start as false.
	 */
	@SimplePropertyAttribute(name = "ShowTitle")
	@DefaultValueAttribute("true")
	public boolean isShowTitle() {
		return showTitle;
	}

	public void setShowTitle(boolean isShowTitle) {
		this.showTitle = isShowTitle;
	}

	@SimplePropertyAttribute(name = "TitleAlign")
	public String getTitleAlign() {
		return titleAlign;
	}

	public void setTitleAlign(String titleAlign) {
		this.titleAlign = titleAlign;
	}

	@SimplePropertyAttribute(name = "ShowLegend")
	public boolean isShowLegend() {
		return showLegend;
	}

	public void setShowLegend(boolean isShowLegend) {
		this.showLegend = isShowLegend;
	}

	@SimplePropertyAttribute(name = "LegendVertical")
	public boolean isLegendVertical() {
		return legendVertical;
	}

	public void setLegendVertical(boolean isLegendVertical) {
		this.legendVertical = isLegendVertical;
	}

	@SimplePropertyAttribute(name = "LegendAlign")
	public String getLegendAlign() {
		return legendAlign;
	}

	public void setLegendAlign(String legendAlign) {
		this.legendAlign = legendAlign;
	}



}
