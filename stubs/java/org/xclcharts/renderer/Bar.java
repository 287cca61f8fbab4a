// Stand-in for XCL-Charts Bar: how bars and their value labels are drawn.
package org.xclcharts.renderer;

import android.graphics.Color;
import android.graphics.Paint;

public class Bar {
    public final Paint itemLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean itemLabelVisible;
    public float labelSizeSmall, labelSizeLarge;
    public float itemLabelAnchorOffset = 10;
    public XEnum.ItemLabelStyle itemLabelStyle = XEnum.ItemLabelStyle.TOP;
    public XEnum.BarStyle barStyle = XEnum.BarStyle.FILL;
    public float tickSpacePercent = 0.5f;
    public float barMaxPxWidth, barMaxPxHeight;
    public int roundRadius;
    public float innerMargin;

    public Bar() {
        itemLabelPaint.setColor(Color.BLACK);
        itemLabelPaint.setTextSize(18);
        itemLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Paint getItemLabelPaint() { return itemLabelPaint; }

    public void setItemLabelVisible(boolean visible) { itemLabelVisible = visible; }

    /** The label is drawn at large when it fits the bar's slot, else at small. */
    public void setItemLabelPaintTextSize(float small, float large) {
        labelSizeSmall = small;
        labelSizeLarge = large;
    }

    public void setItemLabelAnchorOffset(float offset) { itemLabelAnchorOffset = offset; }

    public void setItemLabelStyle(XEnum.ItemLabelStyle style) { itemLabelStyle = style; }

    public void setBarStyle(XEnum.BarStyle style) { barStyle = style; }

    /** The share (0..1) of each category's slot that its bars may take. */
    public void setBarTickSpacePercent(float percent) { tickSpacePercent = percent; }

    public void setBarMaxPxWidth(float px) { barMaxPxWidth = px; }

    public void setBarMaxPxHeight(float px) { barMaxPxHeight = px; }

    public void setBarRoundRadius(int radius) { roundRadius = radius; }

    /** The gap in px between neighbouring bars of one category. */
    public void setBarInnerMargin(float margin) { innerMargin = margin; }
}
