/*
 * Returns an identifier for the device, trying the telephony device ID first, then the Android
 * secure ID, then Installation.id.
 */
package com.belredex.app.android.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class TOPUtils {
	/** 获取设备标识 */
	public static String getDeviceId(final Context context) {
		String deviceId = null;
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager != null) {
			// Any exception, such as a missing phone-state permission, is swallowed so the
			// fallbacks run instead.
			try {
				deviceId = manager.getDeviceId();
			} catch (Exception e) {
			}
		}
		if (deviceId == null) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
			if (deviceId == null) {
				deviceId = Installation.id(context);
			}
		}
		return deviceId;
	}
}
