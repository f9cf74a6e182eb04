/*
 * Bar chart design element: supplies a BarChart as the runtime control and "barchartap" as the
 * type that ChartAp writes into the control map.
 */
package kd.bos.metadata.form.chart;

import kd.bos.form.chart.BarChart;
import kd.sdk.annotation.SdkPublic;

/**
 * 条形图
 */
@SdkPublic
public class BarChartAp extends ChartAp<BarChart> {


	public BarChart createRuntimeControl() {
		return new BarChart();
	}

	protected String getControlType() {
		return "barchartap";
	}

}
