package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Checkable grid cell showing one icon loaded from a URL; the checked state is shown as the
 * view's selected state.
 */
public class GridItem extends RelativeLayout implements Checkable {

    private final ImageView mImgView;
    private boolean mChecked;

    public GridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImgView = new ImageView(context);
        mImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImgView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImgResId(String url, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, mImgView, options);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
