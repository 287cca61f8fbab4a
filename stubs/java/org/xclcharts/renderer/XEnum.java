// Stand-in for XCL-Charts XEnum: the chart option values.
package org.xclcharts.renderer;

public class XEnum {
    public enum Direction { VERTICAL, HORIZONTAL }

    public enum AxisLocation { BOTTOM, LEFT }

    public enum ItemLabelStyle { TOP, OUTER }

    public enum VerticalAlign { MIDDLE, BOTTOM }

    public enum LineStyle { DASH, SOLID }

    public enum BarStyle { FILL, ROUNDBAR }
}
