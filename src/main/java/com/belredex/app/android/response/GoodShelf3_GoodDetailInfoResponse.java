/*
 * Models a goods-detail reply in three nested levels: a status code and msg on the outer object, a
 * second code and msg inside data, and the product itself in data.goodsDetail. That product holds
 * lists of par values, channels and auto-supply tags, alongside text fields such as maxAmount.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.GoodShelf_InterfaceInfo;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreTag;

import java.util.List;

/**
 * 商品的info
 *
 */
public class GoodShelf3_GoodDetailInfoResponse {
	
	public String code;
	public String msg;
	public GoodShelf3_GoodDetailData data;

	public class GoodShelf3_GoodDetailData {
		public String	code;
		public String	msg;
		public GoodShelf3_GoodDetailInfoData goodsDetail;
	}

	public class GoodShelf3_GoodDetailInfoData {
		public String name;
		public String goodsid;
		public String remarks;
		public String maxAmount;
		public String unitName;
		public List<GoodShelf_ParvalueInfo> parvalueList;
		public String customParTip;
		public String customParStatusCode;
		public List<GoodShelf_InterfaceInfo> interfaceList;
		public List<GoodShelf_PaystoreTag> autoSupplyTags;
	}

	
}
