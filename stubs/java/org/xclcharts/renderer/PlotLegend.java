// Stand-in for XCL-Charts PlotLegend: the series legend; this stand-in draws no legend, so hiding it changes nothing.
package org.xclcharts.renderer;

public class PlotLegend {
    public void hide() {
    }
}
