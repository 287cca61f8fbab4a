/*
 * Extends BaseResponse with a list of DBOneKey entries and a string count.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.DBOneKey;

import java.util.ArrayList;

public class OneKeyResponse extends BaseResponse {

	public String SumCounts;
	public ArrayList<DBOneKey> data;

	/**
	 * The text reuses the ColumnResponse label and prints SumCounts after time=.
	 */
	@Override
	public String toString() {
		return "ColumnResponse [data=" + data + ", time=" + SumCounts + "]";
	}

}
