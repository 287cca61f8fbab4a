/*
 * Extends OKHttpBaseRespnse and is Serializable, with a Serializable Data inner class wrapping a
 * list of ShenqiBean entries.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.ShenqiBean;

import java.io.Serializable;
import java.util.List;

/**
 * 心愿单
 */
public class ShenQiResponse extends OKHttpBaseRespnse implements Serializable {

	/** 返回的data */
	public Data data;

	public class Data implements Serializable {
		/** 前台默认申请列表 */
		public List<ShenqiBean> list;
	}
}
