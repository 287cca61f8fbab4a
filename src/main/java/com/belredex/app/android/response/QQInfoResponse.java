/*
 * Extends OKHttpBaseRespnse with one QQInfoBean as its data.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.QQInfoBean;

public class QQInfoResponse extends OKHttpBaseRespnse {
	/**
	 * 返回数据
	 */
	public QQInfoBean data;

}
