// Stand-in for XCL-Charts BarData: one bar series: values and a colour per bar (or one series colour).
package org.xclcharts.chart;

import java.util.List;

public class BarData {
    public final String key;
    public final List<Double> dataSet;
    public final List<Integer> dataColor;
    public final int color;

    public BarData(String key, List<Double> dataSet, List<Integer> dataColor, int color) {
        this.key = key;
        this.dataSet = dataSet;
        this.dataColor = dataColor;
        this.color = color;
    }
}
