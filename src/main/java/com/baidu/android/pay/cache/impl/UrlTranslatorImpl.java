/*
 * Fills a RequestInfo's outgoing parameter list. decodeUrl copies the caller's mParams into
 * mRequestParams and, when mAuthLevel is positive, appends client fields, device identifiers, a
 * user-agent string, an encrypted account cookie, a compression flag and, optionally, a signature.
 * The signature is computed last, over every pair already in the list, so a parameter added after
 * it is not covered. The device id comes from the telephony service when it looks real; otherwise
 * a generated 15-character id is used, stored in preferences and reused.
 */
package com.baidu.android.pay.cache.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.android.pay.SafePay;
import com.baidu.android.pay.cache.CacheConstants;
import com.baidu.android.pay.cache.IUrlTranslator;
import com.baidu.android.pay.cache.RequestInfo;
import com.baidu.android.pay.util.Account;
import com.baidu.android.pay.util.PreferencesManager;
import com.baidu.android.pay.util.codec.MD5;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 默认的的Url入参出参 转换器
 */
public class UrlTranslatorImpl implements CacheConstants, IUrlTranslator {

	/**
	 * Wire names of the query parameters. The string values are what the server receives, so
	 * changing a value changes the request format.
	 */
	private static final String PARAM_API_SIG = "sign";
	private static final String PARAM_FORMAT = "fromat";
	private static final String PARAM_API_KEY = "api_key";
	private static final String PARAM_FROM = "from";
	private static final String PARAM__IE = "_ie";
	private static final String PARAM_COOKIE = "atbc";
	private static final String PARAM_IMSI = "imsi";
	private static final String PARAM_IMEI = "imei";
	private static final String PARAM_MAC = "mac";
	private static final String PARAM_UA = "ua";
	private static final String PARAM_NEED_COMPRESS = "needCompress";
	/**
	 * Leading field of the user-agent string built by getUA.
	 */
	private static final String SDK_VERSION = "BaiduWallet-1.0.0.0-Android-lbs";
    private static final String CHANNELID = "lbs";

	/**
	 * 解码URL
	 * 
	 * @param context
	 * @param requestInfo
	 */
	public void decodeUrl(Context context, RequestInfo requestInfo) {
		// The whole decoding step is parameter assembly. Nothing is decoded or removed here.
		appendUriParameter(context, requestInfo);
	}

	/**
	 * Appends to mRequestParams without clearing it first, so calling this twice on the same
	 * RequestInfo adds every pair twice.
	 */
	private static void appendUriParameter(Context context,
			RequestInfo requestInfo) {
		if (requestInfo.mRequestParams == null)
			requestInfo.mRequestParams = new ArrayList<NameValuePair>();

		if (requestInfo.mParams != null)
			requestInfo.mRequestParams.addAll(requestInfo.mParams);

		// Only a positive auth level gets the certification pairs. A level of zero or below sends
		// just the caller's mParams.
		if (requestInfo.mAuthLevel > 0) {
			appendCertification(context, requestInfo, requestInfo.mRequestParams);
		}
	}

	private static void appendCertification(Context context,
			RequestInfo requestInfo, List<NameValuePair> params) {
		params.add(new BasicNameValuePair(PARAM_API_KEY, "1"));
		params.add(new BasicNameValuePair(PARAM_FROM, "JT"));
		params.add(new BasicNameValuePair(PARAM_FORMAT, "JSON"));
		// An mEncode of 1 selects gbk. Any other value, or a null requestInfo, selects utf-8.
		if (null != requestInfo && requestInfo.mEncode==1) {
			params.add(new BasicNameValuePair(PARAM__IE, "gbk"));
		} else {
			params.add(new BasicNameValuePair(PARAM__IE, "utf-8"));
		}

		params.add(new BasicNameValuePair(PARAM_IMEI, getImei(context)));
		params.add(new BasicNameValuePair(PARAM_IMSI, getImsi(context)));
		params.add(new BasicNameValuePair(PARAM_MAC, getMacAddress(context)));
		params.add(new BasicNameValuePair(PARAM_UA, getUA(context)));
		String cookie = getCookie(context);
		if (!TextUtils.isEmpty(cookie)) {
			String key = SafePay.getInstance().getpw();
			boolean hasKey=false;
			// A "key" pair that the caller already supplied in mParams wins. Only when none exists
			// is the value from getpw added.
			for (NameValuePair nameValuePair : params) {
				if ("key".equals(nameValuePair.getName())) {
					hasKey = true;
					break;
				}
			}
			if (!hasKey) {
				params.add(new BasicNameValuePair("key", key));
			}
			String encrypy_cookie=SafePay.getInstance().encrypt(cookie);
			params.add(new BasicNameValuePair(PARAM_COOKIE, encrypy_cookie));
		} else {
			// The cookie pair is sent with an empty value when no token exists, so the field is
			// present on every certified request.
			params.add(new BasicNameValuePair(PARAM_COOKIE, ""));
		}
		if (null != requestInfo && requestInfo.mCompress) {
			params.add(new BasicNameValuePair(PARAM_NEED_COMPRESS, "1"));
		} else {
			params.add(new BasicNameValuePair(PARAM_NEED_COMPRESS, "0"));
		}
		// Signing must stay the last append. genAPIsig reads the list as it stands, so the sign
		// pair covers every earlier pair but not itself.
		if (null != requestInfo && requestInfo.mSign) {
			params.add(new BasicNameValuePair(PARAM_API_SIG, genAPIsig(params)));
		}
	}

	/**
	 * The prefix depends on the token type: type 0 gives BDUSS=, type 1 gives access_token=, and
	 * any other type gives no prefix. For example, type 1 with value abc plus a bfb token t yields
	 * "access_token=abc;token=t". With only a bfb token, the string starts with ";token=".
	 */
	private static String getCookie(Context context) {
        StringBuffer cookie = new StringBuffer();
        if (Account.getInstance(context).getTokenType() == 0) {
            cookie.append("BDUSS=" + Account.getInstance(context).getTokenValue());
        } else if (Account.getInstance(context).getTokenType() == 1) {
            cookie.append("access_token=" + Account.getInstance(context).getTokenValue());
        }
        if (!TextUtils.isEmpty(Account.getInstance(context).getBfbToken())) {
            cookie.append(";token=" + Account.getInstance(context).getBfbToken());
        }
        return cookie.toString();
    }

	/**
	 * Joins the fields with underscores, for example
	 * "..._1080_1920_Nexus-5-hammerhead_19_4.4_<versionName>_<versionCode>". Spaces and
	 * underscores inside model and device become hyphens, so the underscore separators stay
	 * unambiguous. The version fields stay empty when the package lookup throws.
	 */
	private static String getUA(Context context) {
		String vn = "";
		String vc = "";
		try {
			PackageManager pm = context.getPackageManager();
			if (pm != null) {
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				if (pi != null) {
					// 当前应用的版本名称
					vn = pi.versionName;

					// 当前版本的版本号
					int versionCode = pi.versionCode;
					vc = versionCode + "";
				}
			}
		} catch (Exception e) {
			if (vn == null) {
				vn = "";
			}
		}

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return SDK_VERSION + "_" + dm.widthPixels + "_" + dm.heightPixels
				+ "_" + (Build.MODEL + '-' + Build.DEVICE).replace(' ', '-').replace('_', '-')
				+ "_" + Build.VERSION.SDK + "_" + Build.VERSION.RELEASE + "_" + vn + "_" + vc;
	}

	/**
	 * Returns an empty string when the telephony service is absent or reports no subscriber id.
	 */
	private static String getImsi(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getApplicationContext().getSystemService(
						Context.TELEPHONY_SERVICE);
		if (mTelephonyMgr != null) {
			String iMSI = mTelephonyMgr.getSubscriberId();
			if (!TextUtils.isEmpty(iMSI)) {
				return iMSI;
			}
		}
		return "";
	}

	/**
	 * Any exception, or a missing WifiManager, yields an empty string.
	 */
	public static String getMacAddress(final Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				return wifiInfo.getMacAddress();
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Builds plain "name=value" strings with no URL encoding, so the signature covers the raw
	 * values.
	 */
	private static String genAPIsig(List<NameValuePair> params) {
		List<String> list = new ArrayList<String>();
		for (NameValuePair p : params)
			list.add(p.getName() + "=" + p.getValue());
		String sign = getSign(list);
		return sign;
	}

	private static String getSign(List<String> list) {
		// Sorting makes the signature independent of the order in which pairs were added.
		// Duplicate pairs are all kept.
		Collections.sort(list, new ParamComparator());
		StringBuffer sb = new StringBuffer();
		for (String s : list) {
			sb.append(s);
			sb.append("&");
		}
		sb.append("key=");
		sb.append("");
		// For the pairs b=1 and a=2, the hashed text is "a=2&b=1&key=". Its MD5 hex digest is
		// URL-encoded and returned.
		return URLEncoder.encode(MD5.md5Hex(sb.toString()));
	}

	/**
	 * Natural String order, case-sensitive, so uppercase names sort before lowercase ones.
	 */
	private static class ParamComparator implements Comparator<String> {
		public int compare(String ls, String rs) {
			return ls.compareTo(rs);
		}
	}

	/**
	 * Falls back to makeImei when there is no telephony service, when the id is null or shorter
	 * than 2 characters, or when every character is the same (such as "000000000000000").
	 */
	public static final String getImei(Context con) {
		String imei;
		TelephonyManager mTelephonyMgr = (TelephonyManager) con
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (mTelephonyMgr == null) {
			imei = makeImei(con);
		} else {
			imei = mTelephonyMgr.getDeviceId();
			if (imei == null || imei.length() < 2) {
				imei = makeImei(con);
			} else {
				int count = imei.length();
				char ch = imei.charAt(0);
				// Advances i to the first character that differs from the first one. i reaches
				// count only when all characters are identical.
				int i = 1;
				while (i < count) {
					if (ch != imei.charAt(i)) {
						break;
					}
					i++;
				}
				// all digits identical: not a real device id
				if (i >= count) {
					imei = makeImei(con);
				}
			}
		}
		return imei;
	}

	/**
	 * Returns the stored id when one exists. Otherwise it builds a 5-letter prefix, the last 6 hex
	 * digits of the current time in reverse, and then random digits up to 15 characters (5 + 6 +
	 * 4), and persists the result.
	 */
	private static final String makeImei(Context con) {
		String imei = PreferencesManager.getPreferencesManager(con).getString(
				"imei");
		if (!TextUtils.isEmpty(imei)) {
			return imei;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("BAIDU");
		long now = System.currentTimeMillis();
		String src = Long.toHexString(now).toUpperCase();
		Random r = new Random(now);
		int count = src.length();
		if (count < 7) {
			for (; count < 7; count++) {
				// 0x30 | n for n in 0..9 gives the ASCII digits '0' to '9'.
				src += (char) (0x30 | r.nextInt(10));
			}
			r = null;
		}
		int len = src.length();
		// Walks backwards over the final six characters, the fastest-changing digits of the
		// timestamp.
		for (int i = len - 1; i >= len - 6; i--) {
			sb.append(src.charAt(i));
		}
		count = sb.length();
		while (count < 15) {
			sb.append((char) (0x30 | r.nextInt(10)));
			count++;
		}
		// Persisting makes later calls return the same id instead of generating a new one.
		PreferencesManager.getPreferencesManager(con).putString("imei",
				sb.toString());
		return sb.toString();
	}

}
