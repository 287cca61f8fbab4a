/*
 * Computes device and app values on demand from the Context returned by
 * FuluApplication.getContext(), instead of caching them after one setup call. Each getter does its
 * own system service lookup, so its value reflects the state at call time. getIMEI and getIMSI
 * also store their result in the public static fields. The screen getters return numbers as
 * strings and fall back to an empty string when no window service or display is available.
 * getVersionName reuses getPackageName and returns an empty string if the package lookup fails.
 */
package com.belredex.app.android.ptbcommon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.belredex.app.android.FuluApplication;

/**
 * 系统参数
 * 
 */
public final class SystemParam {
	public static String ua = android.os.Build.MODEL + ";"
			+ android.os.Build.VERSION.RELEASE + ";android_sdk_"
			+ android.os.Build.VERSION.SDK;

	public static String imei;
	public static String imsi;

	public static String getIMEI() {
		TelephonyManager telephonyManager = (TelephonyManager) FuluApplication
				.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The assignment both caches and returns the value, so imei stays null until this getter
		// runs.
		return imei = telephonyManager.getDeviceId();
	}

	public static String getIMSI() {
		TelephonyManager telephonyManager = (TelephonyManager) FuluApplication
				.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		return imsi = telephonyManager.getSubscriberId();
	}

	public static String getWidth() {
		WindowManager windowManager = (WindowManager) FuluApplication
				.getContext().getSystemService(Context.WINDOW_SERVICE);
		if (windowManager != null) {
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			Display localDisplay = windowManager.getDefaultDisplay();
			if (localDisplay != null) {
				localDisplay.getMetrics(localDisplayMetrics);
				// Concatenating with an empty string turns the pixel count into text, for example
				// 1080 becomes "1080".
				return localDisplayMetrics.widthPixels + "";
			}
		}
		return "";
	}

	public static String getHeight() {
		WindowManager windowManager = (WindowManager) FuluApplication
				.getContext().getSystemService(Context.WINDOW_SERVICE);
		if (windowManager != null) {
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			Display localDisplay = windowManager.getDefaultDisplay();
			if (localDisplay != null) {
				localDisplay.getMetrics(localDisplayMetrics);
				return localDisplayMetrics.heightPixels + "";
			}
		}
		return "";
	}

	public static String getPackageName() {
		Context context = FuluApplication.getContext();
		return context.getPackageName();
	}

	public static String getVersionName() {
		Context context = FuluApplication.getContext();
		PackageManager packageManager = context.getPackageManager();
		String versionName = "";
		try {
			versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
