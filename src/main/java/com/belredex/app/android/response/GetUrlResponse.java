/*
 * Holds a point total and a UrlData payload. toString prints only SumPoints, under the label
 * GetPointsResponse.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.UrlData;

public class GetUrlResponse extends BaseResponse{
	
	public String SumPoints;
	public UrlData data;
	@Override
	public String toString() {
		return "GetPointsResponse [SumPoints=" + SumPoints + "]";
	}

	

}
