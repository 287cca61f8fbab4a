package com.belredex.app.android.onekeyshare.themes.classic;

import android.app.Dialog;
import android.widget.GridView;

import com.belredex.app.android.onekeyshare.CustomerLogo;
import com.belredex.app.android.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;

/**
 * 平台选择页：对话框中的平台格子，点击即分享到该平台（自定义图标执行其点击事件）
 */
public abstract class PlatformPage {

    protected final OnekeyShareThemeImpl impl;
    private int numColumns = 4;
    private Dialog dialog;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    public void onCreate() {
        GridView grid = new GridView(impl.getContext());
        grid.setNumColumns(numColumns);
        grid.setAdapter(newAdapter(impl.getCells()));
        dialog = new Dialog(impl.getContext());
        dialog.setContentView(grid);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /** 竖屏：每行4个 */
    protected void requestPortraitOrientation() {
        numColumns = 4;
    }

    /** 横屏：每行6个 */
    protected void requestLandscapeOrientation() {
        numColumns = 6;
    }

    protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> cells);

    public void performCellClick(Object cell) {
        dialog.dismiss();
        if (cell instanceof CustomerLogo) {
            ((CustomerLogo) cell).listener.onClick(null);
        } else {
            impl.share((String) cell);
        }
    }
}
