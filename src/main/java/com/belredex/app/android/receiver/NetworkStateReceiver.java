/*
 * On every broadcast, reads the stored mid and current key from LoginUtil and starts LoginService
 * when either is null or empty; with both present it does nothing.
 */
package com.belredex.app.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belredex.app.android.service.LoginService;
import com.belredex.app.android.utils.LoginUtil;

public class NetworkStateReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(final Context context, Intent intent) {
		
		String uid = LoginUtil.getMid(context);
		String mKey = LoginUtil.getCurrentKey(context);
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(mKey)) {
			context.startService(new Intent(context, LoginService.class));
		}
	}
	
}
