/*
 * Custom chart design element: supplies a CustomChart as the runtime control and "commonchartap"
 * as the type written by ChartAp.
 */
package kd.bos.metadata.form.chart;

import kd.bos.form.chart.CustomChart;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class CustomChartAp extends ChartAp<CustomChart> {

	public CustomChart createRuntimeControl() {
		return new CustomChart();
	}

	protected String getControlType() {
		return "commonchartap";
	}

}
