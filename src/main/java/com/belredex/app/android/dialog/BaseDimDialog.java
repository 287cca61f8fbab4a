package com.belredex.app.android.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

/**
 * 全屏对话框，背景为虚化后的 DimFactory 背景视图（由 SkipUtils.showDialog 给出）
 */
public abstract class BaseDimDialog extends Dialog {

    private DimFactory dimFactory;

    public BaseDimDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public abstract int getLayoutID();

    /**
     * 关闭前的退出动画
     */
    protected abstract void startAnimExit();

    void setDimFactory(DimFactory dimFactory) {
        this.dimFactory = dimFactory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        updateBgBluringView();
    }

    /**
     * 重新截取并虚化背景（背景视图变化后调用）
     */
    public void updateBgBluringView() {
        if (dimFactory == null) {
            return;
        }
        Bitmap bitmap = dimFactory.createBluredBitmap();
        if (bitmap == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
        getWindow().setBackgroundDrawable(drawable);
        if (dimFactory.DURATION > 0) {
            ObjectAnimator.ofInt(drawable, "alpha", 0, 255).setDuration(dimFactory.DURATION).start();
        }
    }

    @Override
    public void dismiss() {
        startAnimExit();
        super.dismiss();
    }
}
