/*
 * Extends BaseRequest and carries a GetAD object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetAD;

public class GetADRequest extends BaseRequest{
	public GetAD appkey;

}
