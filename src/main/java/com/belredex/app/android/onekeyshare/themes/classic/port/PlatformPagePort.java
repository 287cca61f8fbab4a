/*
 * Mirrors the landscape page with portrait settings. Orientation is requested first, then the base
 * page is created, and the adapter factory yields the portrait adapter over the given cells.
 */
package com.belredex.app.android.onekeyshare.themes.classic.port;

import com.belredex.app.android.onekeyshare.OnekeyShareThemeImpl;
import com.belredex.app.android.onekeyshare.themes.classic.PlatformPage;
import com.belredex.app.android.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 平台选择页面的竖屏适配
 */
public class PlatformPagePort extends PlatformPage {

	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		// Same order as the landscape page: orientation first, then the base setup.
		requestPortraitOrientation();
		super.onCreate();
	}

	/**
	 * Only the adapter class differs from the landscape page; the cells list is passed through as
	 * given.
	 */
	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterPort(this, cells);
	}

}
