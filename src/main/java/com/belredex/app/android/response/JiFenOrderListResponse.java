/*
 * Extends BaseResponse with a list of JiFenOrder entries and the overall count as a string.
 * toString prints both.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.JiFenOrder;

import java.util.ArrayList;

public class JiFenOrderListResponse extends BaseResponse {

	public String SumCounts;// : 所有的订单的总条数
	public ArrayList<JiFenOrder> data;
	@Override
	public String toString() {
		return "JiFenOrderListResponse [data=" + data + ", SumCounts="
				+ SumCounts + "]";
	}

}
