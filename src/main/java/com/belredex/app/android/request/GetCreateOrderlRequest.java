/*
 * Extends BaseRequest and carries a GetCreateOrder object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetCreateOrder;

public class GetCreateOrderlRequest extends BaseRequest {
	public GetCreateOrder appkey;

}
