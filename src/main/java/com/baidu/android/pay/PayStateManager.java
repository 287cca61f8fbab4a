/*
 * Turns a state code and optional content into a result string, and delivers a result to the
 * registered pay callback exactly once per call while closing the pay screens and clearing cached
 * data.
 */
package com.baidu.android.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pay.data.DataCache;
import com.baidu.android.pay.model.PayStateContent;
import com.baidu.android.pay.model.PayStateModle;
import com.baidu.android.pay.util.LogUtil;

/**
 * 
 * 防止出现多次返回状态，提供对外统一的接口，
 * 需要返回对应的状态，
 * 然后调用callBackclient，返回客户端callBack 不能直接调用返回！！！！
 *
 */
public final class PayStateManager {
	private PayStateManager() {
	}

	// 可以根据code 返回对应的result
	public static String getPayResult(int code, PayStateContent content) {
		PayStateModle modle = new PayStateModle();
		// Every branch sets the same two fields, so any code, including unknown ones, produces the
		// model's string form of that code and content.
		switch (code) {
		case 0:
			modle.setStatecode(code);
			modle.setContent(content);
			break;
		case 1:
			modle.setStatecode(code);
			modle.setContent(content);
			break;
		case 2:
			modle.setStatecode(code);
			modle.setContent(content);
			break;
		default:
			modle.setStatecode(code);
			modle.setContent(content);
			break;
		}
		return modle.toString();
	}

	// 回调客户端，并通知支付页面退出
	public static void callBackClient(Context context, int issuc, String result) {
		DataCache.getInstance().removeAllActivity();

		LogUtil.traces();
		Intent close = new Intent("com.baidu.android.pay.EXIT");
		// 没有结果时按状态码2返回
		if (TextUtils.isEmpty(result)) {
			result = PayStateManager.getPayResult(2, null);
		}
		PayCallBack back = BaiduPay.getInstance().getPayBack();

		if (back != null) {
			try {
				// A failing client callback is only logged, so the exit broadcast and cache
				// clearing below still run.
				back.onPayResult(issuc, result);
			} catch (Exception e) {
				LogUtil.e("Pay", "call back error", e);
			}
		}

		context.sendBroadcast(close);
		// Cache clearing runs last, after the client has been notified.
		DataCache.getInstance().clear();
	}

}
