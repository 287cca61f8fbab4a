/*
 * Request carrying catalogId and goodsId alongside the inherited mid and logInfo.
 */
package com.belredex.app.android.request;

public class AccountBox4_getServiceInfoByGoodsIdV4Request extends AsyncTaskCommRequest {

	public String catalogId;
	public String goodsId;

}
