/*
 * Extends BaseRequest and carries a GetColumn object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetColumn;

public class GetColumnRequest extends BaseRequest {
	public GetColumn appkey;

}
