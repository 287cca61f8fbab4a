/*
 * Carries a list of AD items in data, extending BaseResponse.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.AD;

import java.util.ArrayList;

public class ADResponse extends BaseResponse {
	
	public ArrayList<AD> data;

}
