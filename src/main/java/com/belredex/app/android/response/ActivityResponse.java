/*
 * Carries a list of Activity items in data. toString prints that list inside brackets.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.Activity;

import java.util.ArrayList;

public class ActivityResponse extends BaseResponse {
	public ArrayList<Activity> data;

	@Override
	public String toString() {
		return "ActivityResponse [data=" + data + "]";
	}
}
