/*
 * Refreshes the cached home list from a started service: onStart checks connectivity, then
 * HomeListTask fetches the list off the main thread. On status "0" the new list is merged with the
 * cached copy, stored with its version string, and announced by an "action_home_data" local
 * broadcast. Once a fetch has run, "action_home_data_end" is broadcast and the service stops
 * itself. With no network the service stops at once and neither broadcast is sent.
 */
package com.belredex.app.android.service;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.api.Api;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.HomeData;
import com.belredex.app.android.response.HomeDataResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHomeDataService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so both the null check and
        // isAvailable must pass before fetching.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();    
        if(activeNetInfo != null && activeNetInfo.isAvailable()) {
            HomeListTask task = new HomeListTask();
            task.execute();
        } else {
            // This path skips the task, so no "action_home_data_end" broadcast is sent for this
            // start.
            this.stopSelf();
        }
    }
    
    public class HomeListTask extends AsyncTask<String, Integer, String> {

        private long mLoginStartTime = System.currentTimeMillis();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String responce = null;
            // Any exception leaves responce null; onPostExecute then skips the cache update and
            // only sends the end broadcast.
            try {
                Log.i("http", "GetModuleList");
                responce = FuluApi.HomeList(GetHomeDataService.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responce;
        }

        @Override
        protected void onPostExecute(String responce) {
            super.onPostExecute(responce);
            Log.i("test", "首页responce:" + responce);
            if(responce != null){
            	if(!TextUtils.isEmpty(responce)){
                    try {
						JSONObject j = new JSONObject(responce);
						// getString throws JSONException when "status" or "v" is missing, which
						// skips the cache update but still reaches the end broadcast.
						String status = j.getString("status");
						String v = j.getString("v");
						if("0".equalsIgnoreCase(status)){
							HomeDataResponse homdataOnlines = Api.getGson().fromJson(responce , HomeDataResponse.class);
							// 换新处理
							String localHomeResponse = FuluAccountPreference.getHomeList();
							// For each server item, the cached item with the same ID is looked up.
							// When the cached NewFlag is false and the server's is true, the
							// server flag is turned off unless its ResetNewFlag is larger: cached
							// 2 and server 3 keeps true, cached 2 and server 2 gives false. Both
							// data lists and each ID must be non-null here.
							if(!TextUtils.isEmpty(localHomeResponse)) {
	                            HomeDataResponse homdataLacals = Api.getGson().fromJson(localHomeResponse, HomeDataResponse.class);
	                            for (HomeData homeDataLine : homdataOnlines.data) {
	                                for (HomeData homeDataLacal : homdataLacals.data) {
	                                    if(homeDataLacal.ID.equals(homeDataLine.ID)) {
	                                        if(!homeDataLacal.NewFlag && homeDataLine.NewFlag) {
	                                            homeDataLine.NewFlag = false;
	                                            if(homeDataLine.ResetNewFlag > homeDataLacal.ResetNewFlag) {
	                                                homeDataLine.NewFlag = true;
	                                            }
	                                            // The break only leaves the inner loop, and only
	                                            // when the flag case applied; otherwise later cached
	                                            // items with the same ID are still checked.
	                                            break;
	                                        }
	                                    }
	                                }
                                }
                            }
							// The merged list, not the raw response, replaces the cache, so the
							// next run compares against these adjusted flags. It is stored before
							// the broadcast so receivers that read the preferences see the new
							// list and version.
							FuluAccountPreference.putHomeList(Api.getGson().toJson(homdataOnlines));
							FuluAccountPreference.putHomeListVersion(v);
							
                            Intent intent = new Intent("action_home_data");
                            LocalBroadcastManager.getInstance(GetHomeDataService.this).sendBroadcast(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
            	}
            }
            // Sent for every response, including a failed request (null), parse errors and
            // non-zero status, so listeners can stop waiting.
            Intent intent = new Intent("action_home_data_end");
            LocalBroadcastManager.getInstance(GetHomeDataService.this).sendBroadcast(intent);
            GetHomeDataService.this.stopSelf();
        }
    }
}
