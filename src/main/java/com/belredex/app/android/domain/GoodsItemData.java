/*
 * Full description of one purchasable goods item: prices are doubles, limits and counts are ints,
 * and display text is strings. Three nested lists hold price tables, rList entries and pList
 * entries. isNoLimit is an int here but a String in GoodsInfoData, so the two classes cannot share
 * parsing code for that field.
 */
package com.belredex.app.android.domain;

import java.util.ArrayList;

public class GoodsItemData {
	
	public String chargeType;
	public String KMGoodsID;
	public int format;
	public int base;
	public double goodsPrice;
	public double marketPrice;
	public String remarks;
	public String typeCodeName;
	public int restCount;
	public String imgAddr;
	public String goodsShort;
	public String inputFormat;
	public int columnID;
	public int isNoLimit;
	public int goodsID;
	public String tmallPrice;
	public String unit;
	public String isHot;
	public String discountInfo;
	public int agent;
	public ArrayList<GoodsPriceTable> priceTable;//价格表
	public String goodName;
	public String gameName;
	public String supplier;
	public String memo;
	public String toolTips;
	public int goodsType;
	public String isPoints;
	public String firstWord;

	public String goodsTypeName;
	public String clientshow;
	public String bnPass;
	public int min;
	public int max;
	public ArrayList<RlistData> rList;
	public ArrayList<PlistData> pList;
}
