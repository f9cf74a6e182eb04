// Replaces the platform's runtime custom chart.
package kd.bos.form.chart;

public class CustomChart extends Chart {
}
