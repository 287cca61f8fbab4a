/*
 * Holds, in static fields, the context, app key and secret that init stores for other code to
 * read.
 */
package com.sdk.fululogin;

import android.content.Context;

public class FuluApp {
	public static String mAppKey;
	public static String mAppSecret;
	public static Context context;
	public static String mRegisterAppSecret = "REGISTER_APP_SECRET_PLACEHOLDER";
	/**
	 * Until init runs, these three fields stay null.
	 */
	public static void init(Context pContext, String pAppKey, String pAppSecret) {
		context = pContext;
		mAppKey = pAppKey;
		mAppSecret = pAppSecret;
	}
}
