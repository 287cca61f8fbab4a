/*
 * Extends BaseResponse with one Suggest object. toString labels it as GetSignResponse
 * [SignStatus=...].
 */
package com.belredex.app.android.response;

import com.belredex.app.android.common.Suggest;

public class GetSuggestResponse extends BaseResponse {
	
	public Suggest data;

	@Override
	public String toString() {
		return "GetSignResponse [SignStatus=" + data + "]";
	}

}
