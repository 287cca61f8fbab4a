/*
 * Starts QQ authorization through ShareSDK with a shared listener that only logs the outcome under
 * the tag "test" and hands nothing back.
 */
package com.android.fulusdk.manager;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import java.util.HashMap;

/**
 * 第三方登录
 * 
 */
public class ThirdLoginManager {
	/**
	 * One static listener is shared by every ThridLogin call; results are logged, not stored or
	 * forwarded.
	 */
	static PlatformActionListener paListener = new PlatformActionListener() {

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			Log.i("test", "onError:" + i);
		}

		@Override
		public void onComplete(Platform platform, int i,
				HashMap<String, Object> stringObjectHashMap) {
			Log.i("test", "onComplete:" + stringObjectHashMap.toString());
		}

		@Override
		public void onCancel(Platform platform, int i) {
			Log.i("test", "onCancel:" + platform.getName());
		}
	};
	
	public static void ThridLogin() {

		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.removeAccount();// 不是用缓存
		qq.setPlatformActionListener(paListener);
		// The outcome is reported later through paListener's callbacks, not as a return value.
		qq.authorize();
	}

}
