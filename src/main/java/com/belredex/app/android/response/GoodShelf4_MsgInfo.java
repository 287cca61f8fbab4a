/*
 * A message payload holding a type string paired with its content text.
 */
package com.belredex.app.android.response;

/**
 * 商品是否可购买接口返回的
 * 
 *
 */
public class GoodShelf4_MsgInfo {
	
	public String type;
	public String content;
}
