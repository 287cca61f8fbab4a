/*
 * Extends BaseRequest and carries a GetJiFenShop object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetJiFenShop;

public class GetJiFenShopRequest extends BaseRequest{
	public GetJiFenShop appkey;

}
