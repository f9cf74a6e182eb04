/*
 * Gauge chart design element: ChartAp writes "gaugechartap" as its type and createRuntimeControl
 * supplies a GaugeChart. The fixed serialVersionUID keeps the Java serialized form stable across
 * recompiles.
 */
package kd.bos.metadata.form.chart;

import kd.bos.form.chart.GaugeChart;
import kd.sdk.annotation.SdkPublic;

/**
 * 仪表盘
 *
 */
@SdkPublic
public class GaugeChartAp extends ChartAp<GaugeChart> {

    private static final long serialVersionUID = -4260341156373542812L;

    @Override
    protected String getControlType() {
        return "gaugechartap";
    }

    @Override
    public GaugeChart createRuntimeControl() {
        return new GaugeChart();
    }
    
}
