package com.belredex.app.android.domain;

/**
 * <p>
 * Title: FeedBack.java
 * </p>
 * <p>
 * Description: 意见反馈提交 实体
 * </p>
 */
public class FeedBack extends BaseDomain {
	/**
	 * 苹果需要提交参数
	 */
	public String GoodsType, OrderType, ContactsType, Contacts;
	/**
	 * 游戏币需要提交参数
	 */
	public String TBaccount, SuggestType, Suggestmem, OrderID;

}
