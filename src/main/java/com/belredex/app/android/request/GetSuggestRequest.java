/*
 * Extends BaseRequest and carries a GetSuggest object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetSuggest;

public class GetSuggestRequest extends BaseRequest {
	public GetSuggest appkey;

}
