/*
 * Extends BaseRequest and carries a GetCreateOrder2 object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetCreateOrder2;

public class GetCreateOrder2Request extends BaseRequest{
	public GetCreateOrder2 appkey;

}
