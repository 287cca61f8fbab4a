/*
 * A goods-detail reply whose top-level fields come from OKHttpBaseRespnse. data carries its own
 * code and msg, plus the product in goodsDetail with purchase limits, a single-month flag, a
 * custom-amount switch, par values, offers, channels and tags.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.GoodShelf_InterfaceInfo;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreTag;
import com.belredex.app.android.bean.PlatformFramework5_Activity;

import java.util.List;

/**
 * 商品的info
 *
 */
public class GoodShelf9_GoodDetailInfoResponse extends OKHttpBaseRespnse {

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
		public String remarks1;
		public String remarks2;
		public String unitName;
		/**
		 * minAmount, maxAmount, monthCount and customParStatusCode are all strings. The true/false
		 * flags therefore need a text comparison rather than a boolean read.
		 */
		public String minAmount;// 最小的购买数量
		public String maxAmount;// 最大的购买数量
		public String monthCount;//是否只能单月购买（true 是，false 否）
		public String customParStatusCode; // 是否允许充值金额大于最大面额的余额倍数商品（true 是，false 否，该值为是时 ，用户可填写余额的倍数，自动购买最接近倍数的金额份数）
		public List<GoodShelf_ParvalueInfo> parvalueList;
		public List<PlatformFramework5_Activity> activityList;// 优惠政策
		public String customParTip;  //自定义面额区域提示
		public List<GoodShelf_InterfaceInfo> interfaceList;
		public List<GoodShelf_PaystoreTag> autoSupplyTags;
	}

	
}
