/*
 * Holds the user's point total as a string, and toString prints only that field.
 */
package com.belredex.app.android.response;

public class GetPointsResponse extends BaseResponse{
	
	public String SumPoints;

	@Override
	public String toString() {
		return "GetPointsResponse [SumPoints=" + SumPoints + "]";
	}

	

}
