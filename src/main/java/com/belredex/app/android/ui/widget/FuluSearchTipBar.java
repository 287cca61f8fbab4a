/*
 * Shows one line of hint text in the search tip layout, taken from the first FuluSearchTipBar XML
 * attribute.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;

public class FuluSearchTipBar extends RelativeLayout {

    private String tipText = "";

    public FuluSearchTipBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_tip_bar, this);

        // Inflation happens first so that tv_tip exists when setUpView looks it up; the TypedArray
        // is recycled in finally even if that lookup throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FuluSearchTipBar, 0, 0);

        try {
            tipText = ta.getString(0);
            setUpView();
        } finally {
            ta.recycle();
        }
    }

    private void setUpView() {
        TextView tip = (TextView) findViewById(R.id.tv_tip);
        tip.setText(tipText);
    }
}
