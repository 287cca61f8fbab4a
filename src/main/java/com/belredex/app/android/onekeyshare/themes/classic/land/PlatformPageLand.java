/*
 * Landscape variant of the classic platform-selection page. It asks for landscape orientation
 * before the shared page setup runs and supplies the landscape adapter for the cells.
 */
package com.belredex.app.android.onekeyshare.themes.classic.land;

import com.belredex.app.android.onekeyshare.OnekeyShareThemeImpl;
import com.belredex.app.android.onekeyshare.themes.classic.PlatformPage;
import com.belredex.app.android.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {

	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		// Requested before super.onCreate(), so it precedes the base page's own setup.
		requestLandscapeOrientation();
		super.onCreate();
	}

	/**
	 * Overrides the base adapter factory to return the landscape adapter, built over the same
	 * cells list.
	 */
	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterLand(this, cells);
	}

}
