/*
 * Request with catalogId, goodsId and type strings on top of inherited mid and logInfo.
 */
package com.belredex.app.android.request;

public class AccountBox1_getAccountsByGoodsIdRequest extends AsyncTaskCommRequest {

	public String catalogId;
	public String goodsId;
	public String type;

}
