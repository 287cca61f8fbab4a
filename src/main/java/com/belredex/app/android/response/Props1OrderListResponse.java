/*
 * Extends OKHttpBaseRespnse with a MyOrderListInfo whose fields match those nested in
 * MyOrderListResponse, though the two inner classes are distinct types.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.MyOrderInfo;
import com.belredex.app.android.bean.MyOrderOrderTypeInfo;

import java.util.List;

public class Props1OrderListResponse extends OKHttpBaseRespnse {
	/** 返回data */
	public MyOrderListInfo data;
	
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
