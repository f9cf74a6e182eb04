// Replaces the platform's runtime point line chart.
package kd.bos.form.chart;

public class PointLineChart extends Chart {
}
