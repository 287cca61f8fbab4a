/*
 * Builds a signed member-info request and fetches it either synchronously or through an
 * asynchronous callback. Both overloads read the member id and current key from LoginUtil and wrap
 * the id in a single-quoted JSON-like string. That string is Base64-encoded as reqData and signed
 * with an MD5 of the string plus the key, and both go into the query. The blocking overload uses
 * the public API base and an Apache HttpClient GET; the callback overload uses another base and
 * endpoint and hands the request to xUtils HttpUtils.
 */
package com.belredex.app.android.manager;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.MD5;
import com.belredex.app.tools.Log;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class VipManager {

		/**
		 * Performs network I/O on the calling thread, which Android rejects on the main thread by
		 * default. Returns the response body only for status 200; any other status or any
		 * exception yields the empty string.
		 */
		public static String getVipCenterData(Context context){
			String strResult = "";
			String url = Config.API_PUBLIC + ApiConstants.getMyMemberInfos;
			// Removes the ":8002/" segment, trailing slash included, from the joined URL; a base
			// without that text is left unchanged.
			url = url.replace(":8002/", "");
			HttpUtils httpUtils = new HttpUtils();
	        String mid = LoginUtil.getMid(context);
	        String YzmKey = LoginUtil.getCurrentKey(context);
	        String strData = "{'mid':'" + mid + "'}";

	        String MD6Str = strData + YzmKey;
	        // Base64.DEFAULT inserts line breaks, so they are stripped before URL-encoding. The
	        // signature is computed over the raw string plus key, not over the encoded form.
	        String reqDate = Base64.encodeToString(strData.getBytes(), Base64.DEFAULT).replace("\n", "");
	        String sign = "";
	        sign = MD5.getMessageDigest(MD6Str.getBytes());
	        
	        url = url + "?reqData=" + Uri.encode(reqDate) + "&sign="
	                    + sign;
	        
	        Log.i("test","mid:"+mid);
	        Log.i("test","url:"+url);

	        HttpGet httpRequest = new HttpGet(url);
	        try {
	            HttpClient httpclient = new DefaultHttpClient();
	            HttpResponse httpResponse = httpclient.execute(httpRequest);
	 
	            if (httpResponse.getStatusLine().getStatusCode() == 200) {
	               strResult = EntityUtils.toString(httpResponse.getEntity());
	            }
	        } catch (Exception e) {
	        }
			return strResult;
	        
		}
	
	/**
	 * Returns at once; HttpUtils delivers the response or failure to callBack. No ":8002/" removal
	 * is applied on this path.
	 */
	public static void getVipCenterData(Context context, RequestCallBack<String> callBack) {
		String url = Config.API_FULUGOU+ApiConstants.getMyMemberInfos_Beta;
		
		HttpUtils httpUtils = new HttpUtils();
		String mid = LoginUtil.getMid(context);
        String YzmKey = LoginUtil.getCurrentKey(context);
        String strData = "{'mid':'" + mid + "'}";

        String MD6Str = strData + YzmKey;
        String reqDate = Base64.encodeToString(strData.getBytes(), Base64.DEFAULT).replace("\n", "");
        String sign = "";
        sign = MD5.getMessageDigest(MD6Str.getBytes());
        
        url = url + "?reqData=" + Uri.encode(reqDate) + "&sign="
                    + sign;
        Log.i("test","mid:"+mid);
        Log.i("test", "url:"+url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, callBack);
	}

}
