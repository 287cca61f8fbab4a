/*
 * Extends BaseResponse with a v string and a list of HomeData entries.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.HomeData;

import java.util.ArrayList;

public class HomeDataResponse extends BaseResponse {
	
	public String  v;
	public ArrayList<HomeData> data;

}
