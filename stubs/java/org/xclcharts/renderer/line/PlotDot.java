// Stand-in for XCL-Charts PlotDot: the style of a plotted dot (tool-tip marker).
package org.xclcharts.renderer.line;

public class PlotDot {
}
