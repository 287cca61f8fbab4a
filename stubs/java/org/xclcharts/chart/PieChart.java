// Stand-in for XCL-Charts PieChart: draws the slices of its data (swept up to the total angle, selected slices pulled out) and finds the slice at a point.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.xclcharts.event.click.ArcPosition;

import java.util.ArrayList;
import java.util.List;

public class PieChart {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PieData> dataSource = new ArrayList<PieData>();
    private float width, height, padLeft, padTop, padRight, padBottom;
    private float totalAngle = 360f;
    private boolean listenItemClick = true;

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

    public void setDataSource(List<PieData> dataSource) { this.dataSource = dataSource; }

    /** Only the first angle degrees of the pie are drawn (for the opening sweep). */
    public void setTotalAngle(float angle) { totalAngle = angle; }

    public void ActiveListenItemClick() { listenItemClick = true; }

    public void DeactiveListenItemClick() { listenItemClick = false; }

    public boolean getListenItemClickStatus() { return listenItemClick; }

    public PointF getCenterXY() {
        return new PointF((padLeft + width - padRight) / 2, (padTop + height - padBottom) / 2);
    }

    public float getRadius() {
        return Math.max(0, Math.min(width - padLeft - padRight, height - padTop - padBottom) / 2);
    }

    public boolean isPlotClickArea(float x, float y) {
        return x >= padLeft && x <= width - padRight && y >= padTop && y <= height - padBottom;
    }

    public void render(Canvas canvas) {
        PointF c = getCenterXY();
        float radius = getRadius();
        float start = 0;
        for (PieData data : dataSource) {
            float sweep = (float) (data.percentage / 100 * 360);
            float drawn = Math.min(sweep, Math.max(0, totalAngle - start));
            if (drawn > 0) {
                float cx = c.x, cy = c.y;
                if (data.getSelected()) {
                    double mid = Math.toRadians(start + sweep / 2);
                    cx += (float) (Math.cos(mid) * radius / 10);
                    cy += (float) (Math.sin(mid) * radius / 10);
                }
                paint.setColor(data.color);
                canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), start, drawn, true, paint);
            }
            start += sweep;
        }
    }

    /** The slice under (x, y), or null outside the pie. */
    public ArcPosition getPositionRecord(float x, float y) {
        PointF c = getCenterXY();
        float dx = x - c.x, dy = y - c.y;
        if (Math.sqrt(dx * dx + dy * dy) > getRadius()) return null;
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        double start = 0;
        for (int i = 0; i < dataSource.size(); i++) {
            double sweep = dataSource.get(i).percentage / 100 * 360;
            if (angle >= start && angle < start + sweep) return new ArcPosition(i);
            start += sweep;
        }
        return null;
    }
}
