/*
 * A TextView that paints its own label and icons in onDraw, using the focus colour and focus icon
 * when checked and the normal colour and first icon otherwise. The icons, colours and separator
 * flag come from the CustomRadioButton styled attributes. With no second icon, the label is
 * centred, the icon sits near the right edge below the text band, and a separator may be drawn.
 * With a second icon, label and icons share one centred row.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.tools.DisplayManager;

public class CustomRadioImageButton extends TextView {

    private Drawable focusImage = null;
    private Drawable image1 = null;
    private Drawable image2 = null;

    private Paint paint = new Paint();
    private Paint linePaint = new Paint();

    private Rect targetRect;
    private int gap;

    private boolean checked = false;

    public boolean up = true;

    private int textSize = 14;
    private int normalColor;
    private int focusColor;

    private boolean drawSeprator;

    public CustomRadioImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = DisplayManager.dipToPixel(15);
        // Attributes are read by index 0 to 5, following the styleable's order: focus icon, first
        // icon, second icon, normal colour, focus colour and separator flag.
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.CustomRadioButton, 0, 0);
        focusImage = array.getDrawable(0);

        image1 = array.getDrawable(1);
        image2 = array.getDrawable(2);

        normalColor = array.getColor(3, 0x999999);
        focusColor = array.getColor(4, 0x333333);

        drawSeprator = array.getBoolean(5, true);

        array.recycle();// 必须收回，已便重用
        paint.setTextSize(DisplayManager.dipToPixel(textSize));
        paint.setAntiAlias(true);

        linePaint.setStrokeWidth(5);
        linePaint.setColor(0xffe1e1e1);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only stores the flag; nothing here invalidates, so the new state appears on the next draw.
     */
    public void setChecked(boolean check) {
        this.checked = check;
    }

    public void setFocusDrawable(Drawable focus) {
        focusImage = focus;
    }

    /**
     * super.onDraw is not called, so TextView's own text drawing is skipped and the label appears
     * only through drawText below.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The rectangle keeps the size seen on the first draw and is reused on every later draw.
        if (targetRect == null) {
            targetRect = new Rect(0, 0, width, height);
        }

        float textLength = this.getPaint().measureText(getText().toString());
        float textHeight = this.getFontHeight(textSize);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centres the font box vertically: for a height of 100, fontMetrics.top -20 and bottom 5,
        // (100 - 5 - 20) / 2 = 37.5, and subtracting top puts the baseline at 57.5.
        float baseline = targetRect.top + (targetRect.bottom
                - targetRect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

        if (image2 == null) {
            // Unless both the first icon and the focus icon exist, nothing is drawn, label
            // included.
            if (image1 != null && focusImage != null) {
                int picwidth1 = image1.getIntrinsicWidth();
                int picheight1 = image1.getIntrinsicHeight();
                // startTxt centres text, gap and icon as a group, but the icon is pinned gap
                // pixels from the right edge with its top just below the text band.
                float startTxt = (getWidth() - textLength - gap - picwidth1) / 2;
                float startPic = getWidth() - gap - picwidth1;
                float startaddH = (getHeight() - textHeight) / 2;
                if (isChecked()) {
                    paint.setColor(focusColor);
                    focusImage.setBounds((int) startPic,
                            (int) (startaddH + textHeight),
                            (int) (picwidth1 + startPic),
                            (int) (startaddH + textHeight + picheight1));
                    focusImage.draw(canvas);

                } else {
                    paint.setColor(normalColor);
                    image1.setBounds((int) startPic,
                            (int) (startaddH + textHeight),
                            (int) (picwidth1 + startPic),
                            (int) (startaddH + textHeight + picheight1));
                    image1.draw(canvas);

                }
                canvas.drawText(getText().toString(), startTxt, baseline, paint);

                if (drawSeprator) {

                    // The separator runs down the right edge, 10 px in from the top and bottom.
                    canvas.drawLine(width, 10, width, height - 10, linePaint);
                }
            }

        } else {
            if (image1 != null && focusImage != null) {

                int picwidth1 = image1.getIntrinsicWidth();
                int picheight1 = image1.getIntrinsicHeight();

                int picwidth2 = image2.getIntrinsicWidth();
                int picheight2 = image2.getIntrinsicHeight();

                float startTxt = 0;
                float startPic = 0;
                if (isChecked()) {
                    paint.setColor(focusColor);

                    // When checked, only the focus icon is shown, so the centred group is text,
                    // gap and one icon, vertically centred on the rectangle.
                    startTxt = (getWidth() - textLength - picwidth1 - gap) / 2;
                    startPic = startTxt + textLength + gap;
                    focusImage.setBounds((int) startPic, targetRect.centerY()
                                    - picheight1 / 2,
                            (int) (picwidth1 + startPic), targetRect.centerY()
                                    + picheight1 / 2);
                    focusImage.draw(canvas);

                } else {
                    paint.setColor(normalColor);

                    // Both icons follow the text: for a width of 200, text 40, icons 20 and 20 and
                    // gap 15, startTxt is 52.5, and the icons start at 107 and 127 after
                    // truncation.
                    startTxt = (getWidth() - textLength - picwidth1 - picwidth2 - gap) / 2;
                    startPic = startTxt + textLength + gap;
                    image1.setBounds((int) startPic, targetRect.centerY()
                                    - picheight1 / 2,
                            (int) (picwidth1 + startPic), targetRect.centerY()
                                    + picheight1 / 2);
                    image1.draw(canvas);
                    startPic = startPic + picwidth1;
                    image2.setBounds((int) startPic, targetRect.centerY()
                                    - picheight2 / 2,
                            (int) (picwidth2 + startPic), targetRect.centerY()
                                    + picheight2 / 2);

                    image2.draw(canvas);
                }

                canvas.drawText(getText().toString(), startTxt, baseline, paint);

            }
        }
    }

    /**
     * Measures from the font's top to its descent at a raw pixel size; top is negative, so top
     * -15.2 and descent 3.6 give ceil(18.8) = 19, then 21.
     */
    public int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;// 多2像素，防未显示完整error
    }

}
