/*
 * Request helpers for QQ charge orders and app messages. getQQInfo and getOrderDetail make
 * synchronous GET calls. Each serialises the member and order IDs to JSON, Base64-encodes that as
 * reqData, signs it with an MD5 of the JSON plus the current key, and Base64-decodes the reply
 * text. The other methods add common fields to a request and post it through BaseHttpManager to
 * the caller's listener.
 */
package com.belredex.app.android.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.BaseDomain;
import com.belredex.app.android.domain.TbPayExceptionData;
import com.belredex.app.android.pay.Base64;
import com.belredex.app.android.request.PayDoneRequest;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.GetAppMessageListResponse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.MD5;

public class QQManager {

	
	/**
	 * Returns the decoded reply, or null when the GET fails, the reply is empty, or any step
	 * throws.
	 */
	public static String getQQInfo(Context context, String Id) {
		String decoded = null;
		try {
			String result = "";
			
			PayDoneRequest data = new PayDoneRequest();
			data.mid = LoginUtil.getMid(context);
			data.oid = Id;
			
			
			String reqData = FuluApi.gson.toJson(data);
			String encodedReqData = Base64.encode(reqData.getBytes());
			// The signature is computed over the plain JSON followed by the key, not over the
			// Base64 text that is sent.
			String signInput = reqData + LoginUtil.getCurrentKey(context);
			String sign = MD5.getMessageDigest(signInput.getBytes());
			
			// Alpha builds add a fulu_srv/ path prefix; afterwards any ":8002" in the URL is
			// removed.
			String url = Config.API_FULUGOU + (Config.curVersion == Config.IS_ALPHA ? "fulu_srv/qqcharge/payDone" : "qqcharge/payDone");
			// Uri.encode escapes Base64's +, / and = characters so they survive in the query
			// string.
			url = url  + "?reqData=" + Uri.encode(encodedReqData) + "&sign=" + sign;
			url = url.replace(":8002","");
			
			// A failed GET is only printed; result stays empty and the method returns null.
			try {
				result = FuluApi.httpClient.get(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(result)) {
				decoded = new String(Base64.decode(result));
			}
		} catch (Exception e) {
			decoded = null;
		}

		return decoded;
	}
	
	/**
	 * Same request building and signing as getQQInfo, against the getOrderDetail path, but it also
	 * logs the JSON, the encoded data and the decoded reply.
	 */
	public static String getOrderDetail(Context context, String Id) {
		String decoded = null;
		try {
			String result = "";
			
			PayDoneRequest data = new PayDoneRequest();
			data.mid = LoginUtil.getMid(context);
			data.oid = Id;
			
			String reqData = FuluApi.gson.toJson(data);
			Log.i("test", "reqData json:" + reqData);
			String encodedReqData = Base64.encode(reqData.getBytes());
			String signInput = reqData + LoginUtil.getCurrentKey(context);
			String sign = MD5.getMessageDigest(signInput.getBytes());
			
			String url = Config.API_FULUGOU + (Config.curVersion == Config.IS_ALPHA ? "fulu_srv/qqcharge/getOrderDetail" : "qqcharge/getOrderDetail");
			url = url  + "?reqData=" + Uri.encode(encodedReqData) + "&sign=" + sign;
			url = url.replace(":8002","");
			Log.i("test", "reqData:" + encodedReqData);
			
			try {
				result = FuluApi.httpClient.get(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(result)) {
				decoded = new String(Base64.decode(result));
				Log.i("test", "result1:" + decoded);
			}
		} catch (Exception e) {
			decoded = null;
		}

		return decoded;
	}




	/**
	 * Posts a bare BaseDomain, so the request carries only the common fields; getAppMessageListV2
	 * does the same against the V2 path.
	 */
	public static void loadFirstData(Context context, BaseHttpManager.ApiCallListener pApiCallListener) {
		BaseDomain data = new BaseDomain();
		ComonManager.addBaseData(context, data);
		String url = Config.API_SERVER_HOST + "/GetAppMessageList/";
		Log.i("test", "url" + url);
		BaseHttpManager.post(context, url, data, GetAppMessageListResponse.class, true, pApiCallListener);
	}



	public static void getAppMessageListV2(Context context, BaseHttpManager.ApiCallListener pApiCallListener) {
		BaseDomain data = new BaseDomain();
		ComonManager.addBaseData(context, data);
		String url = Config.API_SERVER_HOST + "/GetAppMessageListV2/";
		Log.i("test", "url" + url);
		BaseHttpManager.post(context, url, data, GetAppMessageListResponse.class, true, pApiCallListener);
	}

	public static void tbPayException(Context context, String oId, BaseHttpManager.ApiCallListener pApiCallListener) {
		TbPayExceptionData data = new TbPayExceptionData();
		// The order ID is the only field sent beyond the common ones.
		data.TbOrderId = oId;
		ComonManager.addBaseData(context, data);
		String url = Config.API_SERVER_HOST + "/TbPayException/";
		Log.i("test", "url" + url);
		BaseHttpManager.post(context, url, data, BaseResponse.class, true, pApiCallListener);
	}

}
