// Stand-in for XCL-Charts axes (data axis and category axis): range, steps, paints, label formatter and what is shown.
package org.xclcharts.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import org.xclcharts.common.IFormatterTextCallBack;

public class Axis {
    public final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tickMarksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public double axisMax = 100, axisMin = 0, axisSteps = 10;
    public int detailModeSteps = 1;
    public int tickLabelMargin = 10;
    public boolean visible = true, labelsVisible = true, lineVisible = true, tickMarksVisible = true;
    public IFormatterTextCallBack labelFormatter;

    public Axis() {
        axisPaint.setColor(Color.BLACK);
        tickMarksPaint.setColor(Color.BLACK);
        tickLabelPaint.setColor(Color.BLACK);
        tickLabelPaint.setTextSize(18);
    }

    public Paint getAxisPaint() { return axisPaint; }

    public Paint getTickMarksPaint() { return tickMarksPaint; }

    public Paint getTickLabelPaint() { return tickLabelPaint; }

    public void setAxisMax(double max) { axisMax = max; }

    public double getAxisMax() { return axisMax; }

    public void setAxisMin(double min) { axisMin = min; }

    public void setAxisSteps(double steps) { axisSteps = steps; }

    public void setDetailModeSteps(int steps) { detailModeSteps = steps; }

    public void setLabelFormatter(IFormatterTextCallBack formatter) { labelFormatter = formatter; }

    public void setTickLabelMargin(int margin) { tickLabelMargin = margin; }

    public void hide() { visible = false; }

    public void hideAxisLabels() { labelsVisible = false; }

    public void hideAxisLine() { lineVisible = false; }

    public void hideTickMarks() { tickMarksVisible = false; }

    /** Maps a value onto the pixel span [from, to] of this axis. */
    public float position(double value, float from, float to) {
        double range = axisMax - axisMin;
        return range <= 0 ? from : (float) (from + (value - axisMin) / range * (to - from));
    }
}
