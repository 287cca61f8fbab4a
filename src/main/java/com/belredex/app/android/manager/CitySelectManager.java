/*
 * Fetches the city list from the server and, when asked to match a city name, stores the matching
 * entry in a static field that other code can read. getCurruntCity calls getCitys with its own
 * callback, parses the JSON reply with Gson and scans the list for an exact name match. The shared
 * curruntCity changes only after a non-empty, parseable reply that contains that name.
 */
package com.belredex.app.android.manager;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.bean.CitySelect_SortModel;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.CitySelectRequest;
import com.belredex.app.android.response.CitySelectResponse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.tools.Log;

public class CitySelectManager {
	public static void getCitys(AsyncTaskCommManager.CallBack callBack){
		String urlString = "";
		if (Config.curVersion == Config.IS_ALPHA) {
			urlString = Config.API_FULUGOU + ApiConstants.getCitys;
		} else {
			urlString = Config.API_FULUGOU +  ApiConstants.getCitys.replace("", "");
		}
		Log.i("fulu", "urlString :" + urlString);
		CitySelectRequest request = new CitySelectRequest();
		// The member id read from login storage is the only field set on the request.
		String mid = LoginUtil.getMid(FuluApplication.getContext());
		Log.i("fulu", "mid:" + mid);
		request.mid = mid;

		AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
	}
	//更改当前城市，定位
	public static void getCurruntCity(final  String city) {
		// An empty name skips the network call entirely; city must not be null, since equals is
		// called on it before anything else.
		if (!city.equals("")) {
			getCitys(new AsyncTaskCommManager.CallBack() {
				@Override
				public void onSuccess(String result) {
					if (TextUtils.isEmpty(result)) {
						Toast.makeText(FuluApplication.getContext(), "请求失败", Toast.LENGTH_SHORT).show();
					}else{
						try {
							Log.i("fulu", "result :" + result);
							Gson gson = new Gson();
							CitySelectResponse response = gson.fromJson(result,
									CitySelectResponse.class);
							if (response != null && response.citys != null) {
								// The loop does not stop at the first match, so if names repeat,
								// the last matching entry wins; with no match, curruntCity keeps
								// its earlier value.
								for(int j=0;j<response.citys.size();j++){
									if (city.equals(response.citys.get(j).city)) {
										CitySelectManager.curruntCity=response.citys.get(j);
									}
								}
							}
						} catch (Exception e) {
						}
					}
				}

				@Override
				public void onFailure() {
				}
			});
		}
	}

	/**
	 * Stays null until the first successful match.
	 */
	public static CitySelect_SortModel curruntCity;
}
