// Stand-in for XCL-Charts PlotGrid: the plot's grid lines; this stand-in draws no grid, so hiding them changes nothing.
package org.xclcharts.renderer;

public class PlotGrid {
    public void hideHorizontalLines() {
    }

    public void hideVerticalLines() {
    }
}
