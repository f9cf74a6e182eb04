/*
 * Histogram design element: supplies a HistogramChart as the runtime control and
 * "histogramchartap" as the type that ChartAp writes.
 */
package kd.bos.metadata.form.chart;

import kd.bos.form.chart.HistogramChart;
import kd.sdk.annotation.SdkPublic;

/**
 * 直方图
 */
@SdkPublic
public class HistogramChartAp extends ChartAp<HistogramChart> {


	public HistogramChart createRuntimeControl() {
		return new HistogramChart();
	}

	protected String getControlType() {
		return "histogramchartap";
	}

}
