/*
 * Carries two QQCoinGoods lists, gList and data, beside the time, parvalue, priceCompare and
 * remarks strings.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.QQCoinGoods;

import java.util.ArrayList;

public class QQCoinGoodsResponse extends BaseResponse {

	public ArrayList<QQCoinGoods> gList;
	/** The points-goods list (/GetPointGoodsList/) comes under data. */
	public ArrayList<QQCoinGoods> data;
	public String time;

	public String parvalue;
	public String priceCompare;
	public String remarks;

	/**
	 * Shows only gList and time, so entries held in data and the other strings never appear in
	 * this text.
	 */
	@Override
	public String toString() {
		return "QQCoinGoodsResponse [gList=" + gList + ", time=" + time + "]";
	}

}
