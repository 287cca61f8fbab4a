/*
 * Registers this app with the WeChat API whenever the broadcast it is declared for arrives,
 * creating a fresh IWXAPI on each receipt.
 */
package com.belredex.app.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		
		// 将该app注册到微信
		msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
	}
}
