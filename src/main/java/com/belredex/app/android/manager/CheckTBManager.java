package com.belredex.app.android.manager;

import android.content.Context;

import com.belredex.app.android.common.NewPhoneRequestData;
import com.belredex.app.android.domain.CheckTBLoopData;

/**
 * 查询淘宝管理类
 */
public class CheckTBManager {

	/**
	 * Result callback for a Taobao check. onFail carries no detail.
	 */
	public interface OnFinishListener {
		void onSuccess(CheckTBLoopData data);

		void onFail();
	}

	private OnFinishListener pListener;
	private Context context;
	private NewPhoneRequestData data;
	private String submitURL;

}
