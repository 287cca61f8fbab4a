package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Horizontally scrolling row of tabs with an underline under the selected one, kept in step with
 * a ViewPager (setOnscroll). A tapped tab is selected and reported with isClick true; setSelect
 * selects from code and reports with isClick false. The selected tab is scrolled into view.
 * setData(titles, fill): with fill the tabs share the width, else each is as wide as its title.
 * refresh() redraws the titles from the list given to setData.
 */
public class MyScrollTabIndicator extends HorizontalScrollView {

    public interface OnTabChangedListener {
        void onTabChanged(int index, boolean isClick);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#ff7902");

    private final LinearLayout mTabs;
    private final View mLine;
    private List<String> mTitles;
    private int mSelected;
    private OnTabChangedListener mListener;

    public MyScrollTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        FrameLayout content = new FrameLayout(context);
        mTabs = new LinearLayout(context);
        content.addView(mTabs, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLine = new View(context);
        mLine.setBackgroundColor(COLOR_SELECTED);
        content.addView(mLine, new FrameLayout.LayoutParams(0, (int) (2 * getResources().getDisplayMetrics().density), Gravity.BOTTOM));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        mListener = listener;
    }

    public void setData(List<String> titles, boolean fill) {
        mTitles = titles;
        setFillViewport(fill);
        mTabs.removeAllViews();
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index, true);
                }
            });
            mTabs.addView(tab, fill ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mSelected = 0;
        refresh();
    }

    public void refresh() {
        for (int i = 0; i < mTabs.getChildCount() && i < mTitles.size(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setText(mTitles.get(i));
            tab.setTextColor(i == mSelected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        post(new Runnable() {
            @Override
            public void run() {
                setOnscroll(mSelected, 0);
            }
        });
    }

    public void setSelect(int index) {
        select(index, false);
    }

    private void select(int index, boolean isClick) {
        mSelected = index;
        refresh();
        View tab = mTabs.getChildAt(index);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        if (mListener != null) {
            mListener.onTabChanged(index, isClick);
        }
    }

    /** Moves the underline from tab position towards the next tab by offset (0..1). */
    public void setOnscroll(int position, float offset) {
        View tab = mTabs.getChildAt(position);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float width = tab.getWidth();
        View next = mTabs.getChildAt(position + 1);
        if (next != null && offset > 0) {
            left += (next.getLeft() - left) * offset;
            width += (next.getWidth() - width) * offset;
        }
        ViewGroup.LayoutParams lp = mLine.getLayoutParams();
        if (lp.width != (int) width) {
            lp.width = (int) width;
            mLine.setLayoutParams(lp);
        }
        mLine.setTranslationX(left);
    }
}
