/*
 * Reply holder with a status code, a message and a list of MyOrderDataTimeDayOrderInfo entries as
 * its data.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.MyOrderDataTimeDayOrderInfo;

import java.util.List;

public class MyOrderDayOrderAmountResponse {
	/** 状态码 */
	public String code;
	/** 信息 */
	public String msg;
	/** 数据 */
	public List<MyOrderDataTimeDayOrderInfo> data;
}
