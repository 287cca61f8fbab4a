/*
 * Reply holder whose data is a single MyOrderInfo, beside code and msg.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.MyOrderInfo;

public class MyOrderDetailResponse {
	/**状态码*/
	public String code;
	/**信息*/
	public String msg;
	/**数据*/
	public MyOrderInfo data;
	

}
