package com.belredex.app.android.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 虚化背景的参数：要虚化的背景视图、虚化半径、遮罩颜色、出现动画时长
 */
public class DimFactory {
    int DURATION;
    View bluringBg;
    int BLUR_RADIUS = 1;
    int OVERLAY_COLOR;

    public DimFactory setDURATION(int duration) {
        DURATION = duration;
        return this;
    }

    public DimFactory setBluringBg(View bluringBg) {
        this.bluringBg = bluringBg;
        return this;
    }

    public DimFactory setBLUR_RADIUS(int radius) {
        BLUR_RADIUS = radius;
        return this;
    }

    public DimFactory setOVERLAY_COLOR(int color) {
        OVERLAY_COLOR = color;
        return this;
    }

    /**
     * 把背景视图按半径缩小绘制（放大显示时即为模糊），再盖上遮罩色；视图尚无尺寸时为 null
     */
    Bitmap createBluredBitmap() {
        if (bluringBg == null || bluringBg.getWidth() == 0 || bluringBg.getHeight() == 0) {
            return null;
        }
        int scale = Math.max(1, BLUR_RADIUS);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bluringBg.getWidth() / scale),
                Math.max(1, bluringBg.getHeight() / scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / scale, 1f / scale);
        bluringBg.draw(canvas);
        canvas.drawColor(OVERLAY_COLOR);
        return bitmap;
    }
}
