/*
 * Extends BaseResponse with a list of JiFenDetail entries and the total count, which stays a
 * string. toString prints both.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.JiFenDetail;

import java.util.ArrayList;

public class JiFenDetailResponse extends BaseResponse {

	public String SumCounts;// : 总条数
	public ArrayList<JiFenDetail> PoList;

	@Override
	public String toString() {
		return "JiFenDetailResponse [SumCounts=" + SumCounts + ", PoList="
				+ PoList + "]";
	}

}
