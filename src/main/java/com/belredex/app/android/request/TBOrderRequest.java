/*
 * Extends BaseRequest and carries a TBOrder object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.TBOrder;

public class TBOrderRequest extends BaseRequest {
	public TBOrder appkey;

}
