/*
 * Extends BaseRequest and carries a GetCreateIphoneOrder object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetCreateIphoneOrder;

public class GetCreateOrderIphoneRequest extends BaseRequest {
	
	public GetCreateIphoneOrder appkey;

}
