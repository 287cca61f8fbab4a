/*
 * Extends BaseRequest and carries a GetAli object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetAli;

public class GetAliRequest extends BaseRequest {
	public GetAli appkey;

}
