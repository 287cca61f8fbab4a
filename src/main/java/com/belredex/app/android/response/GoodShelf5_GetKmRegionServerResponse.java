/*
 * Lists regions and servers as two lists of the same region type. Both the response and its inner
 * class are Serializable, so serializing the inner object also writes the response that encloses
 * it.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.GoodShelf5_GetKmRegionServer_Region;

import java.io.Serializable;
import java.util.List;

public class GoodShelf5_GetKmRegionServerResponse extends OKHttpBaseRespnse implements Serializable {

	public GoodShelf5_GetKmRegionServerInfo data;

	public class GoodShelf5_GetKmRegionServerInfo implements Serializable {
		public List<GoodShelf5_GetKmRegionServer_Region> regionList;
		public List<GoodShelf5_GetKmRegionServer_Region> serverList;
	}

}
