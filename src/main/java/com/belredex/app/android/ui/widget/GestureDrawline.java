package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture pad: 9 points in a 3x3 grid, numbered 1-9 row by row. The finger joins points;
 * each point counts once. When the finger lifts, the drawn code (the point numbers in order,
 * e.g. "1235") is checked: in verify mode it is compared with the stored code and the callback
 * hears checkedSuccess() or checkedFail(); otherwise it is handed over with onGestureCodeInput.
 * The drawing then stays (and takes no new input) until clearDrawlineState.
 */
public class GestureDrawline extends View {

    public interface GestureCallBack {
        void onGestureCodeInput(String inputCode);

        void checkedSuccess();

        void checkedFail();
    }

    private static final int COLOR_NORMAL = Color.parseColor("#cccccc");
    private static final int COLOR_SELECTED = Color.parseColor("#ff8903");
    private static final int COLOR_ERROR = Color.parseColor("#c70c1e");

    private final boolean isVerify;
    private final String passWord;
    private final GestureCallBack callBack;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> chosen = new ArrayList<Integer>();
    private final float[] pointX = new float[9];
    private final float[] pointY = new float[9];
    private float radius;
    private float fingerX, fingerY;
    private boolean isDrawEnable = true;
    private boolean isError;

    public GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
        super(context);
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callBack = callBack;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = Math.min(w, h);
        float cell = side / 3;
        float left = (w - side) / 2, top = (h - side) / 2;
        radius = cell / 4;
        for (int i = 0; i < 9; i++) {
            pointX[i] = left + cell * (i % 3) + cell / 2;
            pointY[i] = top + cell * (i / 3) + cell / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int selectedColor = isError ? COLOR_ERROR : COLOR_SELECTED;
        paint.setStrokeWidth(radius / 6);
        paint.setColor(selectedColor);
        for (int i = 1; i < chosen.size(); i++) {
            int a = chosen.get(i - 1), b = chosen.get(i);
            canvas.drawLine(pointX[a], pointY[a], pointX[b], pointY[b], paint);
        }
        if (isDrawEnable && !chosen.isEmpty()) {
            int last = chosen.get(chosen.size() - 1);
            canvas.drawLine(pointX[last], pointY[last], fingerX, fingerY, paint);
        }
        for (int i = 0; i < 9; i++) {
            boolean selected = chosen.contains(i);
            paint.setColor(selected ? selectedColor : COLOR_NORMAL);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(pointX[i], pointY[i], radius, paint);
            if (selected) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(pointX[i], pointY[i], radius / 3, paint);
            }
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDrawEnable) {
            return true;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int hit = pointAt(fingerX, fingerY);
                if (hit >= 0 && !chosen.contains(hit)) {
                    chosen.add(hit);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!chosen.isEmpty()) {
                    isDrawEnable = false;
                    String code = getCode();
                    if (isVerify) {
                        if (code.equals(passWord)) {
                            callBack.checkedSuccess();
                        } else {
                            isError = true;
                            callBack.checkedFail();
                        }
                    } else {
                        callBack.onGestureCodeInput(code);
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    /** The points joined so far as their numbers 1-9, in order. */
    private String getCode() {
        StringBuilder sb = new StringBuilder();
        for (int index : chosen) {
            sb.append(index + 1);
        }
        return sb.toString();
    }

    private int pointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - pointX[i], dy = y - pointY[i];
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Clears the drawing after delayTime ms. With a delay the drawing is shown as wrong (red)
     * until then, and no new input is taken meanwhile.
     */
    public void clearDrawlineState(long delayTime) {
        if (delayTime > 0) {
            isDrawEnable = false;
            isError = true;
            invalidate();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                chosen.clear();
                isError = false;
                isDrawEnable = true;
                invalidate();
            }
        }, delayTime);
    }
}
