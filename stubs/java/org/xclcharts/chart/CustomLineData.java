// Stand-in for XCL-Charts CustomLineData: a labelled reference line at a data value.
package org.xclcharts.chart;

import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;

public class CustomLineData {
    public final String label;
    public final double value;
    public final int color;
    public final int lineStroke;
    XEnum.VerticalAlign labelVerticalAlign = XEnum.VerticalAlign.MIDDLE;
    XEnum.LineStyle lineStyle = XEnum.LineStyle.DASH;
    int labelOffset, lineOffset;
    final Paint lineLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomLineData(String label, Double value, int color, int lineStroke) {
        this.label = label;
        this.value = value;
        this.color = color;
        this.lineStroke = lineStroke;
        lineLabelPaint.setColor(color);
        lineLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLabelVerticalAlign(XEnum.VerticalAlign align) { labelVerticalAlign = align; }

    /** Distance in px of the label from the plot edge. */
    public void setLabelOffset(int offset) { labelOffset = offset; }

    /** How far in px the line reaches past the plot edge on the label side. */
    public void setLineOffset(int offset) { lineOffset = offset; }

    public Paint getLineLabelPaint() { return lineLabelPaint; }

    public void setLineStyle(XEnum.LineStyle style) { lineStyle = style; }
}
