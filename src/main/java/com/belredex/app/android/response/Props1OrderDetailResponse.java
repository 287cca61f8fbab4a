/*
 * Extends OKHttpBaseRespnse with one MyOrderInfo as its data.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.MyOrderInfo;

public class Props1OrderDetailResponse extends OKHttpBaseRespnse {

	/** 返回详情数据 */
	public MyOrderInfo data;

}
