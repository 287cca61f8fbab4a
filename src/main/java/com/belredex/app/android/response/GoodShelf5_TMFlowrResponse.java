/*
 * Keeps an area string and a map from string keys to lists of flow items; calling get with a
 * missing key returns null.
 */
package com.belredex.app.android.response;

import java.util.List;
import java.util.Map;

public class GoodShelf5_TMFlowrResponse {
	
	public String area;

	public Map<String, List<GoodShelf5_TMFlowInfo>> itemList;
	
	public class GoodShelf5_TMFlowInfo {
		public String itemId;
		public String face;
		public String price;
		public String stdPrice;
		public String flowType;
	}
	
	
}
