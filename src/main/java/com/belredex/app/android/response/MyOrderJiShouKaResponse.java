/*
 * Reply holder pairing code and msg with a list of MyOrderJiShouKaInfo entries.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.MyOrderJiShouKaInfo;

import java.util.List;

public class MyOrderJiShouKaResponse {
	/** 状态码 */
	public String code;
	/** 信息 */
	public String msg;
	/** 数据 */
	public List<MyOrderJiShouKaInfo> data;
}
