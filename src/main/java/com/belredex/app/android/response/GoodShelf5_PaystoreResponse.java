/*
 * Wraps a GoodShelf_PaystoreInfo payload under code and msg.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;

public class GoodShelf5_PaystoreResponse {
	public String code;
	public String msg;
	public GoodShelf_PaystoreInfo data;
	
}
