// Replaces the platform's runtime gauge chart.
package kd.bos.form.chart;

public class GaugeChart extends Chart {
}
