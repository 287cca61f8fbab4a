package com.belredex.app.android.onekeyshare.themes.classic.land;

import com.belredex.app.android.onekeyshare.themes.classic.PlatformPage;
import com.belredex.app.android.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 横屏的平台格子
 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

    public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> cells) {
        super(page, cells);
    }
}
