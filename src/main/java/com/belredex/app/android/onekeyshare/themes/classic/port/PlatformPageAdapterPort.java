package com.belredex.app.android.onekeyshare.themes.classic.port;

import com.belredex.app.android.onekeyshare.themes.classic.PlatformPage;
import com.belredex.app.android.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 竖屏的平台格子
 */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

    public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> cells) {
        super(page, cells);
    }
}
