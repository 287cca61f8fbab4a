/*
 * Request wrapper whose one field, appkey, carries a whole UpdateB2COrder object rather than a key
 * string.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.UpdateB2COrder;

/**
 * @fileName UpdateB2COrderRequest.java
 */
public class UpdateB2COrderRequest extends BaseRequest {
	public UpdateB2COrder appkey;
}
