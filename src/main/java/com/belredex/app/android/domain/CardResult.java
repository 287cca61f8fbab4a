/*
 * Holds the IDs and prize name returned by a winning scratch card.
 */
package com.belredex.app.android.domain;

/** 刮刮卡抽奖成功 后返回的  data    **/
public class CardResult {

	public String AwardID   ;
	public String PrizeID  ;
	public String PrizeName  ;
	public String ScratchCardID; //用作关闭订单使用
	
}
