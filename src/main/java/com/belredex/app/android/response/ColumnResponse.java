/*
 * Carries a list of Column items plus a time string. toString prints both.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.Column;

import java.util.ArrayList;

public class ColumnResponse extends BaseResponse {
	
	public ArrayList<Column> data;
	
	public String time;

	@Override
	public String toString() {
		return "ColumnResponse [data=" + data + ", time=" + time + "]";
	}

}
