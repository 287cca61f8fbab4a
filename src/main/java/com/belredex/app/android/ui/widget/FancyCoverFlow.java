package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Cover flow: a Gallery whose items shrink the further they are from the centre (down to 70% at
 * one item width, setItemWidth) so the selected item stands out; items may overlap (negative
 * spacing).
 */
public class FancyCoverFlow extends Gallery {

    private int itemWidth;

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        int width = itemWidth > 0 ? itemWidth : child.getWidth();
        float offset = Math.abs(child.getLeft() + child.getWidth() / 2f - getWidth() / 2f);
        float scale = 1 - 0.3f * Math.min(1f, width == 0 ? 0 : offset / width);
        Matrix matrix = t.getMatrix();
        matrix.reset();
        matrix.preScale(scale, scale);
        matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
        matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
        child.invalidate();
        return true;
    }

    /** Draws the selected item last so it lies on top of its overlapping neighbours. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int selected = getSelectedItemPosition() - getFirstVisiblePosition();
        if (selected < 0 || selected >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return selected;
        }
        return i >= selected ? i + 1 : i;
    }
}
