/*
 * Extends BaseRequest and carries a GetOrderList object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetOrderList;

public class GetOrderListRequest extends BaseRequest {
	public GetOrderList appkey;

}
