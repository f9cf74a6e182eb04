// Replaces the platform's runtime radar chart.
package kd.bos.form.chart.radar;

import kd.bos.form.chart.Chart;

public class RadarChart extends Chart {
}
