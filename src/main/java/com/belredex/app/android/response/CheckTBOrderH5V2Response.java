/*
 * Extends BaseH5Response with an item count, a total price and an ArrayList of CTBOHResponse
 * entries.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.CTBOHResponse;

import java.util.ArrayList;

public class CheckTBOrderH5V2Response extends BaseH5Response {
	public String itemCount;
	public String totalPrice;
	public ArrayList<CTBOHResponse> data;
}

//itemCount	int	订单数量
//totalPrice	String	所有淘宝订单总价
