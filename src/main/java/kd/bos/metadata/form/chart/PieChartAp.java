/*
 * Pie chart design element: supplies a PieChart as the runtime control and "piechartap" as the
 * type that ChartAp writes.
 */
package kd.bos.metadata.form.chart;

import kd.bos.form.chart.PieChart;
import kd.sdk.annotation.SdkPublic;

/**
 * 饼图
 *
 */
@SdkPublic
public class PieChartAp extends ChartAp<PieChart> {


	public PieChart createRuntimeControl() {
		return new PieChart();
	}

	protected String getControlType() {
		return "piechartap";
	}

}
