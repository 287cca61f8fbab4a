/*
 * Event carrying the chosen region and server, both of type GoodShelf5_GetKmRegionServer_Region.
 */
package com.belredex.app.android.event;

import com.belredex.app.android.bean.GoodShelf5_GetKmRegionServer_Region;

public class EventBus_Goodshelf5_SelectRegion {
	public GoodShelf5_GetKmRegionServer_Region regionInfo;
	public GoodShelf5_GetKmRegionServer_Region serverInfo;
	public EventBus_Goodshelf5_SelectRegion(GoodShelf5_GetKmRegionServer_Region regionInfo, GoodShelf5_GetKmRegionServer_Region serverInfo) {
		this.regionInfo = regionInfo;
		this.serverInfo = serverInfo;
	}
	/**
	 * The no-argument form leaves both region and server null, so receivers must check them before
	 * use.
	 */
	public EventBus_Goodshelf5_SelectRegion() {
	}
}
