/*
 * Extends BaseRequest and carries a KMOrder object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.KMOrder;

public class KMOrderRequest extends BaseRequest {
	public KMOrder appkey;

}
