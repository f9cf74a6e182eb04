// Replaces the platform's runtime histogram chart.
package kd.bos.form.chart;

public class HistogramChart extends Chart {
}
