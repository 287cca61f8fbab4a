/*
 * Serializable reply that steers the next step of a looped request. It carries the URL, post data,
 * cookies and step to use, plus the flags needMore, needResponse and needCookie; the last two mean
 * yes only when set to "1". It may also carry new card data, order details and a region-server
 * list.
 */
package com.belredex.app.android.domain;

import com.belredex.app.android.bean.GoodShelf5_GetKmRegionServer_Region;

import java.io.Serializable;
import java.util.List;

public class BaseLoopSubmitResponseData implements Serializable{
	public String t;//当前循环次数
	public String step;
	public String end;//当前步骤
	public String cookie;
	public String cookie2;
	public String onResult;
	public String url;
	public String postData;
	public String fid;
	public String time;
	public String catalog;
	
	/**
	 * 淘宝返回新的找卡数据
	 */
	public NewCardData newCard;
	
	/**
	 * 淘宝商品ID，流水，交易状态...
	 */
	public GetTBNewData data;
	
	/**
	 * 是否需要重新跑
	 */
	public String needMore;
	
	/**
	 * 是否需要返回页面数据，1-需要返回，为空或其他-不需要返回
	 */
	public String needResponse;
	
	/**
	 * 是否需要返回cookie，1-需要返回，为空或其他-不需要返回
	 */
	public String needCookie;
	
	public String next;
	
	public String batchSize;
	
	public String pageIndex;
	
	/**
	 * 区服
	 */
	public List<GoodShelf5_GetKmRegionServer_Region> regionServer;
	
	public String count;
}
