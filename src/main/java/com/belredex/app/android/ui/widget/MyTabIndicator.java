package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Row of equal-width tabs with an underline under the selected one, kept in step with a
 * ViewPager (setOnscroll from onPageScrolled, setSelectedPosition from onPageSelected). A tapped
 * tab is selected and reported to the OnTabChangedListener. With setData(titles, true) each tab
 * also shows a count badge, set by setNums (an empty count hides it).
 */
public class MyTabIndicator extends FrameLayout {

    public interface OnTabChangedListener {
        void onTabChanged(int index);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#ff7902");

    private final LinearLayout mTabs;
    private final View mLine;
    private TextView[] mTitleViews = new TextView[0];
    private TextView[] mNumViews = new TextView[0];
    private boolean mShowNums;
    private int mSelected;
    private OnTabChangedListener mListener;

    public MyTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLine = new View(context);
        mLine.setBackgroundColor(COLOR_SELECTED);
        addView(mLine, new LayoutParams(0, (int) (2 * getResources().getDisplayMetrics().density), Gravity.BOTTOM));
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        mListener = listener;
    }

    public void setData(List<String> titles, boolean showNums) {
        mShowNums = showNums;
        mTabs.removeAllViews();
        mTitleViews = new TextView[titles.size()];
        mNumViews = new TextView[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(titles.get(i));
            tab.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView num = new TextView(getContext());
            num.setTextColor(Color.WHITE);
            num.setTextSize(10);
            num.setBackgroundColor(Color.RED);
            num.setVisibility(View.GONE);
            tab.addView(num, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(index);
                    if (mListener != null) {
                        mListener.onTabChanged(index);
                    }
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mTitleViews[i] = title;
            mNumViews[i] = num;
        }
        setSelectedPosition(0);
    }

    public void setNums(List<String> nums) {
        for (int i = 0; i < mNumViews.length && i < nums.size(); i++) {
            mNumViews[i].setText(nums.get(i));
            mNumViews[i].setVisibility(mShowNums && !TextUtils.isEmpty(nums.get(i)) ? View.VISIBLE : View.GONE);
        }
    }

    public void setSelectedPosition(int position) {
        mSelected = position;
        for (int i = 0; i < mTitleViews.length; i++) {
            mTitleViews[i].setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        setOnscroll(position, 0);
    }

    /** Moves the underline to position + offset (offset 0..1 towards the next tab). */
    public void setOnscroll(int position, float offset) {
        if (mTitleViews.length == 0) {
            return;
        }
        int tabWidth = getWidth() / mTitleViews.length;
        ViewGroup.LayoutParams lp = mLine.getLayoutParams();
        if (lp.width != tabWidth) {
            lp.width = tabWidth;
            mLine.setLayoutParams(lp);
        }
        mLine.setTranslationX((position + offset) * tabWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                setOnscroll(mSelected, 0);
            }
        });
    }
}
