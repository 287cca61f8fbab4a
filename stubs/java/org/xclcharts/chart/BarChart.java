// Stand-in for XCL-Charts BarChart: draws the bars of its data (vertical or horizontal), value labels, category labels, axes and reference lines on a Canvas.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.renderer.Axis;
import org.xclcharts.renderer.Bar;
import org.xclcharts.renderer.PlotGrid;
import org.xclcharts.renderer.PlotLegend;
import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

public class BarChart {
    private final Axis dataAxis = new Axis();
    private final Axis categoryAxis = new Axis();
    private final Bar bar = new Bar();
    private final PlotLegend plotLegend = new PlotLegend();
    private final PlotGrid plotGrid = new PlotGrid();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<BarData> dataSource = new ArrayList<BarData>();
    private List<String> categories = new ArrayList<String>();
    private List<CustomLineData> customLines = new ArrayList<CustomLineData>();
    private IFormatterDoubleCallBack itemLabelFormatter;
    private XEnum.Direction direction = XEnum.Direction.VERTICAL;
    private XEnum.AxisLocation categoryAxisLocation = XEnum.AxisLocation.BOTTOM;
    private float width, height, padLeft, padTop, padRight, padBottom;
    private int selectItem = -1;
    private double dataMax;
    private int labelTextType;

    public Axis getDataAxis() { return dataAxis; }

    public Axis getCategoryAxis() { return categoryAxis; }

    public Bar getBar() { return bar; }

    public PlotLegend getPlotLegend() { return plotLegend; }

    public PlotGrid getPlotGrid() { return plotGrid; }

    public void setChartRange(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setPadding(float left, float top, float right, float bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
    }

    public void setDataSource(List<BarData> dataSource) { this.dataSource = dataSource; }

    public void setCategories(List<String> categories) { this.categories = categories; }

    public void setCustomLines(List<CustomLineData> customLines) { this.customLines = customLines; }

    public void setItemLabelFormatter(IFormatterDoubleCallBack formatter) { itemLabelFormatter = formatter; }

    public void setChartDirection(XEnum.Direction direction) { this.direction = direction; }

    public void setCategoryAxisLocation(XEnum.AxisLocation location) { categoryAxisLocation = location; }

    /** The selected category; the caller colours it through the bar colours. */
    public void setSelectItem(int index) { selectItem = index; }

    /** The largest value of the data, as the caller computed it. */
    public void setDataMax(double max) { dataMax = max; }

    public void setLableTextType(int type) { labelTextType = type; }

    /** No background is filled by this stand-in either way. */
    public void setApplyBackgroundColor(boolean apply) {
    }

    /** This stand-in never pans. */
    public void disablePanMode() {
    }

    /** Values are drawn with plain double arithmetic. */
    public void disableHighPrecision() {
    }

    private String label(double value) {
        return itemLabelFormatter != null ? itemLabelFormatter.doubleFormatter(value) : String.valueOf(value);
    }

    public void render(Canvas canvas) {
        float left = padLeft, top = padTop, right = width - padRight, bottom = height - padBottom;
        int n = categories.size();
        if (n == 0 || right <= left || bottom <= top) return;
        boolean horizontal = direction == XEnum.Direction.HORIZONTAL;
        float slot = (horizontal ? bottom - top : right - left) / n;
        int series = Math.max(1, dataSource.size());
        float maxThick = horizontal ? bar.barMaxPxHeight : bar.barMaxPxWidth;
        float thick = slot * Math.max(0.05f, Math.min(1f, bar.tickSpacePercent)) / series - bar.innerMargin;
        if (maxThick > 0) thick = Math.min(thick, maxThick);
        // value 0 (or the axis minimum when above 0) is where bars start
        double base = Math.max(dataAxis.axisMin, Math.min(0, dataAxis.axisMax));
        RectF r = new RectF();
        for (int s = 0; s < dataSource.size(); s++) {
            BarData data = dataSource.get(s);
            for (int i = 0; i < n && i < data.dataSet.size(); i++) {
                double v = data.dataSet.get(i) == null ? 0 : data.dataSet.get(i);
                float groupStart = (horizontal ? top : left) + i * slot + (slot - series * (thick + bar.innerMargin)) / 2;
                float a = groupStart + s * (thick + bar.innerMargin), b = a + thick;
                if (horizontal) {
                    float x0 = dataAxis.position(base, left, right), x1 = dataAxis.position(v, left, right);
                    r.set(Math.min(x0, x1), a, Math.max(x0, x1), b);
                } else {
                    float y0 = dataAxis.position(base, bottom, top), y1 = dataAxis.position(v, bottom, top);
                    r.set(a, Math.min(y0, y1), b, Math.max(y0, y1));
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(data.dataColor != null && i < data.dataColor.size() ? data.dataColor.get(i) : data.color);
                if (bar.barStyle == XEnum.BarStyle.ROUNDBAR) {
                    canvas.drawRoundRect(r, bar.roundRadius, bar.roundRadius, paint);
                } else {
                    canvas.drawRect(r, paint);
                }
                if (bar.itemLabelVisible) drawItemLabel(canvas, label(v), r, slot, horizontal);
            }
        }
        drawCategoryAxis(canvas, left, top, right, bottom, slot, horizontal);
        drawDataAxis(canvas, left, top, right, bottom, horizontal);
        drawCustomLines(canvas, left, top, right, bottom, horizontal);
    }

    private void drawItemLabel(Canvas canvas, String text, RectF r, float slot, boolean horizontal) {
        Paint p = bar.itemLabelPaint;
        if (bar.labelSizeLarge > 0) {
            p.setTextSize(bar.labelSizeLarge);
            if (p.measureText(text) > slot) p.setTextSize(bar.labelSizeSmall);
        }
        if (horizontal) {
            p.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(text, r.right + bar.itemLabelAnchorOffset, r.centerY() - (p.ascent() + p.descent()) / 2, p);
        } else {
            p.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, r.centerX(), r.top - bar.itemLabelAnchorOffset, p);
        }
    }

    private void drawCategoryAxis(Canvas canvas, float left, float top, float right, float bottom, float slot, boolean horizontal) {
        if (!categoryAxis.visible) return;
        Paint lp = categoryAxis.tickLabelPaint;
        boolean onLeft = categoryAxisLocation == XEnum.AxisLocation.LEFT;
        if (categoryAxis.lineVisible) {
            if (onLeft) canvas.drawLine(left, top, left, bottom, categoryAxis.axisPaint);
            else canvas.drawLine(left, bottom, right, bottom, categoryAxis.axisPaint);
        }
        for (int i = 0; i < categories.size(); i++) {
            float center = (horizontal ? top : left) + i * slot + slot / 2;
            String text = categories.get(i);
            if (onLeft) {
                if (categoryAxis.tickMarksVisible) canvas.drawLine(left - 6, center, left, center, categoryAxis.tickMarksPaint);
                lp.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(text, left - categoryAxis.tickLabelMargin, center - (lp.ascent() + lp.descent()) / 2, lp);
            } else {
                if (categoryAxis.tickMarksVisible) canvas.drawLine(center, bottom, center, bottom + 6, categoryAxis.tickMarksPaint);
                lp.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, center, bottom + categoryAxis.tickLabelMargin - lp.ascent(), lp);
            }
        }
    }

    private void drawDataAxis(Canvas canvas, float left, float top, float right, float bottom, boolean horizontal) {
        if (!dataAxis.visible) return;
        if (dataAxis.lineVisible) {
            if (horizontal) canvas.drawLine(left, bottom, right, bottom, dataAxis.axisPaint);
            else canvas.drawLine(left, top, left, bottom, dataAxis.axisPaint);
        }
        if (!dataAxis.labelsVisible || dataAxis.axisSteps <= 0) return;
        Paint lp = dataAxis.tickLabelPaint;
        for (double v = dataAxis.axisMin; v <= dataAxis.axisMax + 1e-9; v += dataAxis.axisSteps) {
            String text = dataAxis.labelFormatter != null ? dataAxis.labelFormatter.textFormatter(String.valueOf(v)) : String.valueOf(v);
            if (horizontal) {
                float x = dataAxis.position(v, left, right);
                lp.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, x, bottom + dataAxis.tickLabelMargin - lp.ascent(), lp);
            } else {
                float y = dataAxis.position(v, bottom, top);
                lp.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(text, left - dataAxis.tickLabelMargin, y - (lp.ascent() + lp.descent()) / 2, lp);
            }
        }
    }

    private void drawCustomLines(Canvas canvas, float left, float top, float right, float bottom, boolean horizontal) {
        for (CustomLineData line : customLines) {
            paint.setColor(line.color);
            paint.setStrokeWidth(line.lineStroke);
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(line.lineStyle == XEnum.LineStyle.DASH ? new DashPathEffect(new float[]{8, 6}, 0) : null);
            Paint lp = line.lineLabelPaint;
            if (horizontal) {
                float x = dataAxis.position(line.value, left, right);
                boolean below = line.labelVerticalAlign == XEnum.VerticalAlign.BOTTOM;
                canvas.drawLine(x, top, x, bottom + (below ? line.lineOffset : 0), paint);
                lp.setTextAlign(Paint.Align.CENTER);
                float y = below ? bottom + line.labelOffset - lp.ascent() / 2 : (top + bottom) / 2;
                canvas.drawText(line.label, x, y, lp);
            } else {
                float y = dataAxis.position(line.value, bottom, top);
                canvas.drawLine(left, y, right + line.lineOffset, y, paint);
                lp.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(line.label, right + line.labelOffset, y - (lp.ascent() + lp.descent()) / 2, lp);
            }
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
    }
}
