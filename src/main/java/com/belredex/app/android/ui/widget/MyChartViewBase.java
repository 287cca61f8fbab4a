package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the chart views: draws by calling render(canvas) and gives the default chart paddings
 * (left, top, right, bottom, in pixels) for bar/line and pie charts.
 */
public abstract class MyChartViewBase extends View {

    public MyChartViewBase(Context context) {
        super(context);
    }

    public MyChartViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChartViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void render(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        render(canvas);
    }

    /** Redraws the chart after its data changed. */
    public void refreshChart() {
        invalidate();
    }

    protected int[] getBarLnDefaultSpadding() {
        return dp(40, 60, 20, 40);
    }

    protected int[] getPieDefaultSpadding() {
        return dp(20, 65, 20, 20);
    }

    private int[] dp(int left, int top, int right, int bottom) {
        float density = getResources().getDisplayMetrics().density;
        return new int[]{(int) (left * density + 0.5f), (int) (top * density + 0.5f),
                (int) (right * density + 0.5f), (int) (bottom * density + 0.5f)};
    }
}
