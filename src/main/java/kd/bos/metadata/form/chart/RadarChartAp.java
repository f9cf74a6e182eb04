/*
 * Radar chart design element: supplies a RadarChart as the runtime control and "radarchartap" as
 * the type that ChartAp writes.
 */
package kd.bos.metadata.form.chart;

import kd.bos.form.chart.radar.RadarChart;
import kd.sdk.annotation.SdkPublic;

/**
 * 雷达图
 *
 */
@SdkPublic
public class RadarChartAp extends ChartAp<RadarChart> {


	public RadarChart createRuntimeControl() {
		return new RadarChart();
	}

	protected String getControlType() {
		return "radarchartap";
	}

}
