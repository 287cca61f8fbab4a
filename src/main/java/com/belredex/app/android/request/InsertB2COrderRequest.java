/*
 * Extends BaseRequest and carries an InsertB2COrder object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.InsertB2COrder;

public class InsertB2COrderRequest extends BaseRequest {
	public InsertB2COrder appkey;

}
