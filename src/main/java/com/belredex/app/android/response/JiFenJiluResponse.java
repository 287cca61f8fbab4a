/*
 * Extends BaseResponse with a list of JiFenJilu entries in data.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.JiFenJilu;

import java.util.ArrayList;

public class JiFenJiluResponse extends BaseResponse {
	
	public ArrayList<JiFenJilu> data;
}
