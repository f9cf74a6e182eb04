// Replaces the platform's runtime pie chart.
package kd.bos.form.chart;

public class PieChart extends Chart {
}
