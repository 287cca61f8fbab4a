/*
 * Carries ColumnMob items, a time string and a default search name and ID. toString, labelled
 * ColumnResponse, omits the two defaults.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.ColumnMob;

import java.util.ArrayList;

public class ColumnMobResponse extends BaseResponse {

	public ArrayList<ColumnMob> data;
	public String time;
	public String defaultName;// 搜素默认名字
	public String defaultID;// 搜索默认游戏id

	@Override
	public String toString() {
		return "ColumnResponse [data=" + data + ", time=" + time + "]";
	}

}
