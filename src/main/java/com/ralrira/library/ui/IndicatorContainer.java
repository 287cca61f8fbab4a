/*
 * Horizontal row of six round dot indicators with one highlighted to mark the current position.
 * init builds one light and one darker oval drawable sized indicatorWidth, each wrapped in a
 * LayerDrawable, and adds six ImageViews padded by indicatorSpace. switchIndicator then gives the
 * selected drawable to the child at the given position and the unselected one to every other
 * child.
 */
package com.ralrira.library.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrira.library.UIUtils;

public class IndicatorContainer extends LinearLayout {

    /**
     * Two drawables shared by every dot; swapping them is how a dot changes state.
     */
    private Drawable selectedDrawable;
    private Drawable unSelectedDrawable;

    /**
     * Field initializers run after the super constructor returns, so getContext() is already set
     * here, and before init reads these sizes.
     */
    private int indicatorSpace = UIUtils.dp2px(getContext(), 5);
    private int indicatorWidth = UIUtils.dp2px(getContext(), 6);

    public IndicatorContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public IndicatorContainer(Context context) {
        this(context, null);
    }

    public IndicatorContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init(AttributeSet attr, int defStyle) {
        GradientDrawable unSelectedGradientDrawable = new GradientDrawable();
        GradientDrawable selectedGradientDrawable = new GradientDrawable();
        unSelectedGradientDrawable.setShape(GradientDrawable.OVAL);
        selectedGradientDrawable.setShape(GradientDrawable.OVAL);

        unSelectedGradientDrawable.setColor(Color.parseColor("#CCCCCC"));
        unSelectedGradientDrawable.setSize(indicatorWidth, indicatorWidth);
        LayerDrawable unSelectedLayerDrawable = new LayerDrawable(new Drawable[]{unSelectedGradientDrawable});
        unSelectedDrawable = unSelectedLayerDrawable;

        selectedGradientDrawable.setColor(Color.parseColor("#939393"));
        selectedGradientDrawable.setSize(indicatorWidth, indicatorWidth);
        LayerDrawable selectedLayerDrawable = new LayerDrawable(new Drawable[]{selectedGradientDrawable});
        selectedDrawable = selectedLayerDrawable;
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // The number of dots is fixed at six no matter how many pages the caller has.
        for (int i = 0; i < 6; i++) {
            ImageView indicator = new ImageView(getContext());
            indicator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            indicator.setPadding(indicatorSpace, indicatorSpace, indicatorSpace, indicatorSpace);
            indicator.setImageDrawable(unSelectedDrawable);
            addView(indicator);
        }
    }

    /**
     * A position outside 0 to childCount minus 1 leaves every dot unselected; every child is cast
     * to ImageView, so only ImageViews may be added.
     */
    public void switchIndicator(int currentPosition) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView view = (ImageView) getChildAt(i);
            view.setImageDrawable(i == currentPosition ? selectedDrawable : unSelectedDrawable);
        }
    }


}
