package com.belredex.app.android.manager;

import android.content.Context;
import android.text.TextUtils;

import com.belredex.app.android.common.Config;
import com.belredex.app.android.common.NewPhoneRequestData;
import com.belredex.app.android.domain.CheckTBLoopData;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.CheckTBLoopResponse;
import com.belredex.app.android.utils.LoginUtil;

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

	/**
	 * Starts the check at once (H5 Base64 form, "order/CheckTB/"). The server steers it like the
	 * other loops: a reply with a url names a page to request, whose answer and cookies go back
	 * in the next round; a reply with end "1" (or no url) is the result.
	 */
	public CheckTBManager(Context context, OnFinishListener listener) {
		this.context = context;
		this.pListener = listener;
		data = new NewPhoneRequestData();
		data.mid = LoginUtil.getMid(context);
		data.mkey = LoginUtil.getCurrentKey(context);
		submitURL = Config.API_PUBLIC + "order/CheckTB/";
		submit();
	}

	private void submit() {
		BaseHttpManager.postWithBase64(context, submitURL, data, CheckTBLoopResponse.class, false,
				new BaseHttpManager.ApiCallListener() {
					@Override
					public void onSuccess(BaseResponse response) {
						final CheckTBLoopData reply = ((CheckTBLoopResponse) response).data;
						if (reply == null) {
							pListener.onFail();
						} else if ("1".equals(reply.end) || TextUtils.isEmpty(reply.url)) {
							pListener.onSuccess(reply);
						} else {
							new LoopSubmit(context, reply.url, reply.postData, reply.cookie, new LoopSubmit.OnLoopSubmitListener() {
								@Override
								public void onSuccess(String page, String cookie) {
									data.step = reply.step;
									data.t = reply.t;
									data.fid = reply.fid;
									data.response = "1".equals(reply.needResponse) ? page : null;
									data.cookie = "1".equals(reply.needCookie) ? cookie : null;
									submit();
								}

								@Override
								public void onFail(String msg) {
									pListener.onFail();
								}
							});
						}
					}

					@Override
					public void onFail(BaseResponse response) {
						pListener.onFail();
					}
				});
	}
}
