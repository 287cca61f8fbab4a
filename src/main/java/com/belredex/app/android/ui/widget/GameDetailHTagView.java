/*
 * A text view that sets its own look and then shows the string given to its constructor. The look
 * is a white background, full-width LinearLayout params, padding, bold 14 sp grey text and extra
 * line spacing. The user can select the text.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.LinearLayout;

public class GameDetailHTagView extends AppCompatTextView {
    private String text = "";

    public GameDetailHTagView(Context context,String text) {
        super(context);
        this.text = text;
        setupView();
    }

    private void setupView() {
        setBackgroundColor(0xFFFFFFFF);
        LinearLayout.LayoutParams fParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(fParams);

        // Horizontal padding is 14 dip and top padding is 10 dip. Bottom padding is 0, so whatever
        // follows starts right under the text.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        setPadding(left, top, left, 0);
        setTextSize(14f);
        setTextIsSelectable(true);
        TextPaint tp = getPaint();
        // Fake bold makes the paint thicken the glyphs without needing a bold typeface.
        tp.setFakeBoldText(true);

        // Adds 6 dip between lines on top of the normal line height, since the multiplier is 1.0.
        int spaceing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
        setLineSpacing(spaceing, 1.0f);

        setTextColor(Color.parseColor("#484848"));
        setText(text);
    }
}
