/*
 * Serializable goods summary: ids, names, type and category codes, image, market and mall prices,
 * remaining count and a rate-adjusted price.
 */
package com.belredex.app.android.domain;

import java.io.Serializable;

public class GoodsInfoData implements Serializable{

	/**
	 * Fixed at 1, so Java serialization keeps accepting stored copies as long as field changes
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	public int goodsID;
	public String goodsName;
	public String goodsShort;
	public int typeCode;
	public String typeCodeName;
	public int goodsCategory;
	public String discountInfo;
	public String imgAddr;
	public String marketPrice;
	public String tmallPrice;
	public String firstWord;
	public int goodsType;
	public String goodsTypeName;
	public int restCount;
	public String isNoLimit;
	public String priceWithRate;
}
