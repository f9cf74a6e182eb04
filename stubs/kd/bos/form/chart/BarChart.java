// Replaces the platform's runtime bar chart.
package kd.bos.form.chart;

public class BarChart extends Chart {
}
