/*
 * Extends BaseH5Response with a list of GetToolListData entries in data.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.GetToolListData;

import java.util.ArrayList;

// 小图标接口的返回
public class GetToolListResponse extends BaseH5Response {
	public ArrayList<GetToolListData> data;

}
