/*
 * Extends OKHttpBaseRespnse for code and msg, adding data that wraps a list of
 * PlatformFramework5_Activity.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.PlatformFramework5_Activity;

import java.util.List;

public class PlatformFramework5_GetActivitiesResponse extends OKHttpBaseRespnse {

	/** 数据 */
	public GetActivities data;

	public class GetActivities {
		/** 活动列表 */
		public List<PlatformFramework5_Activity> activityList;
	}

}
