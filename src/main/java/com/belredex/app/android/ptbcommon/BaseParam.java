/*
 * Fills public static fields with device, package, screen and saved city values so other code can
 * read them without a Context. All of the work goes through the static method BaseParam(Context).
 * The telephony identifiers and city values load only on its first call, guarded by isFirst, while
 * package name, version and screen size are refreshed on every call. Callers must invoke it before
 * reading the fields, which otherwise keep their defaults: null strings and zero width and height.
 */
package com.belredex.app.android.ptbcommon;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 系统参数
 * 
 */
public final class BaseParam {
	public static String packageName;
	public static String versionName;

	public static String ua = android.os.Build.MODEL + ";"
			+ android.os.Build.VERSION.RELEASE + ";android_sdk_"
			+ android.os.Build.VERSION.SDK;

	public static String imei;
	public static String imsi;

	public static int width = 0;
	public static int height = 0;

	public static String cityId = null;
	public static String cityName;
	public static String cityCode;

	private static SharedPreferences sharedPreferences;
	private static boolean isFirst = false;

	/**
	 * A static method named like the class, not a constructor, so callers invoke it as
	 * BaseParam.BaseParam(context).
	 */
	public static void BaseParam(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// The flag is set before loading, so this block runs once per process and later calls keep
		// the values from that first load.
		if (!isFirst) {
			isFirst = true;
			sharedPreferences = context.getSharedPreferences("tw_prefs",
					Context.MODE_PRIVATE);
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
			imsi = telephonyManager.getSubscriberId();

			if (sharedPreferences != null) {
				// cityId stays null when nothing was saved, while cityName and cityCode fall back
				// to fixed defaults.
				cityId = sharedPreferences.getString("client_cityId", null);
				cityName = sharedPreferences.getString("client_cityName",
						"北京市");
				cityCode = sharedPreferences.getString("client_cityCode", "010");
			}
		}

		// Only NameNotFoundException from getPackageInfo is caught; it is printed and the screen
		// step after it is skipped, leaving width and height unchanged.
		try {
			packageName = context.getPackageName();
			versionName = packageManager.getPackageInfo(packageName, 0).versionName;
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			if (windowManager != null) {
				DisplayMetrics localDisplayMetrics = new DisplayMetrics();
				Display localDisplay = windowManager.getDefaultDisplay();
				// Width and height update only when both the window service and its default
				// display exist.
				if (localDisplay != null) {
					localDisplay.getMetrics(localDisplayMetrics);
					width = localDisplayMetrics.widthPixels;
					height = localDisplayMetrics.heightPixels;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
