/*
 * Holds a data block with rate, avgTime, a usedTime string list and tag entries, beneath a code
 * and msg pair.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.GoodShelf_PaystoreTag;

import java.util.List;

/**
 * 商品是否可购买接口返回的
 * 
 */
public class GoodShelf4_PayStoreInfoResponse {
	public String code;
	public String msg;
	public GoodShelf3_PaySoreInfoData data;

	public class GoodShelf3_PaySoreInfoData {
		public String rate;
		public String avgTime;
		public List<String> usedTime;
		public List<GoodShelf_PaystoreTag> tags;
	}
}
