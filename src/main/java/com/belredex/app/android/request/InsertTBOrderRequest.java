/*
 * Extends BaseRequest and carries an InsertTBOrder object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.InsertTBOrder;

public class InsertTBOrderRequest extends BaseRequest {
	public InsertTBOrder appkey;

}
