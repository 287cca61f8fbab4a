/*
 * Inflates fulu_good_desc into itself and offers setters that toggle its top and bottom divider
 * lines and adjust the tip icon and tip text layout. setMinHeight sets the minimum height of the
 * inner container and computes top margins from that height, so that the icon and text sit near
 * its vertical middle. Every constructor runs init, so the cached line views exist before any
 * setter is called.
 */
package com.ralrira.library.ui;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.library.R;
import com.ralrira.library.UIUtils;

public class FuluGoodDescView extends RelativeLayout {
    private View topLine, bottomLine;
    private TextView tipsTv;

    public FuluGoodDescView(Context context) {
        super(context);
        init();
    }

    public FuluGoodDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FuluGoodDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FuluGoodDescView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fulu_good_desc, this);
        topLine = findViewById(R.id.v_top);
        bottomLine = findViewById(R.id.v_bottom);
        tipsTv = (TextView) findViewById(R.id.tips_tv);
    }

    public void setTopLineVisible(boolean visible) {
        // GONE, not INVISIBLE, so a hidden line takes no space in the layout.
        topLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBottomLineVisible(boolean visible) {
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public TextView getTipTextView() {
        return (TextView) findViewById(R.id.tips_tv);
    }

    /**
     * height is in pixels. Example at density 2, where dp2px(16) is 32 and dp2px(3) is 6: height
     * 48 gives the text a top margin of (48-32)/2 = 8 and the icon 8+6 = 14.
     */
    public void setMinHeight(int height) {
        findViewById(R.id.good_desc_rl).setMinimumHeight(height);
        // The margin is written only when the child's params are RelativeLayout params; otherwise
        // the icon is left unchanged. The params object is changed in place.
        if (findViewById(R.id.tips_ico).getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) findViewById(R.id.tips_ico).getLayoutParams()).topMargin =
                    (height - UIUtils.dp2px(getContext(), 16)) / 2 + UIUtils.dp2px(getContext(), 3);
        }

        if (findViewById(R.id.tips_tv).getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) findViewById(R.id.tips_tv).getLayoutParams()).topMargin =
                    (height - UIUtils.dp2px(getContext(), 16)) / 2;
        }
    }

    /**
     * left is in pixels and moves only the tip icon; the tip text keeps its own margin.
     */
    public void setLeftMargin(int left) {
        if (findViewById(R.id.tips_ico).getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) findViewById(R.id.tips_ico).getLayoutParams()).leftMargin = left;
        }
    }
}
