/*
 * Reply holder for an order list: code and msg wrap one MyOrderListInfo, which carries two pending
 * counts, a menu list and the orders themselves.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.MyOrderInfo;
import com.belredex.app.android.bean.MyOrderOrderTypeInfo;

import java.util.List;

public class MyOrderListResponse {
	/** 状态码 */
	public String code;
	/** 信息 */
	public String msg;
	/** 数据 */
	public MyOrderListInfo data;
	
	/**
	 * The counts are kept as strings, so callers parse them before doing any arithmetic.
	 */
	public class MyOrderListInfo {
		/** 状态分类 */
		public String orderType;
		/** 待付款数量 */
		public String waitPayCount;
		/** 待发货数量 */
		public String waitSendCount;
		/** 菜单列表 */
		public  List<MyOrderOrderTypeInfo>  muenlist;
		/** 订单列表 */
		public List<MyOrderInfo> orderlistInfo;
	}
	
}
