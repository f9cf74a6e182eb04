/*
 * Point-line chart design element: supplies a PointLineChart as the runtime control and
 * "pointlinechartap" as the type that ChartAp writes.
 */
package kd.bos.metadata.form.chart;

import kd.bos.form.chart.PointLineChart;
import kd.sdk.annotation.SdkPublic;

/**
 * 点线图
 *
 */
@SdkPublic
public class PointLineChartAp extends ChartAp<PointLineChart> {


	public PointLineChart createRuntimeControl() {
		return new PointLineChart();
	}

	protected String getControlType() {
		return "pointlinechartap";
	}

}
