/*
 * Reads and writes the SDK's key-value settings in the private SharedPreferences file "config"
 * through FuluSDKApplication.context, so FuluSDKApplication.init must have run first. The SP_
 * keys, _REQUESTCODE values and length constants are names shared with other classes. getUid is
 * the only method that reads a different file, SHAREPREFERENCE_NAME, and it decodes the value with
 * DES3.
 */
package com.android.fulusdk.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.fulusdk.util.DES3;

/**
 * 保存SharedPreferences数据工具类
 */
public class SPUtil {
    /**
     * 保存在手机里面的文件名称
     */
    public static final String SHAREPREFERENCE_NAME = "AuthoSharePreference";
    /**
     * 淘宝登录标示
     */
    public static final int TB_REQUESTCODE = 1001;

    public static final int QQ_REQUESTCODE = 1002;
    public static final int WECHAT_REQUESTCODE = 1003;
    public static final int WEIBO_REQUESTCODE = 1004;

    //sp字段定义
    public static String SP_TOKEN = "SP_TOKEN";
    public static String SP_PHONE = "SP_PHONE";
    public static String SP_OPENID = "SP_OPENID";
    public static String SP_USERNAME = "SP_USERNAME";
    public static String SP_NICKNAME = "SP_NICKNAME";
    public static String SP_CELLPHONE = "SP_CELLPHONE";
    public static final String SP_PAYPWDEXISTS = "payPwdExists";
    public static final String SP_SEX = "sex";
    public static final String SP_AGE = "age";
    public static final String SP_CONSTELLATION = "constellation";
    public static final String SP_ADDRESS = "address";
    public static final String SP_COORDINATE = "coordinate";
    public static final String SP_BIRTH = "birth";
    public static String SP_HEADTHUMB = "SP_HEADTHUMB";// 头像
    public static String SP_RELATIONLIST = "SP_RELATIONLIST";// 第三方平台关系保存
    public static String SP_TAOBAO_COOKIE = "SP_TAOBAO_COOKIE";// taobao cookie

    public static final int PWD_LENGTH = 6;
    public static final int YZM_LENGTH = 4;
    public static int COUNT = 61;

    public static String getStringValue(String key, String defaultStr) {
        SharedPreferences sp = FuluSDKApplication.context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getString(key, defaultStr);
    }

    public static int getIntValue(String key, int defaultInt) {
        SharedPreferences sp = FuluSDKApplication.context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getInt(key, defaultInt);
    }

    public static boolean getBoolValue(String key, boolean defaultBool) {
        try {
            SharedPreferences sp = FuluSDKApplication.context.getSharedPreferences("config", Context.MODE_PRIVATE);
            // getBoolean throws ClassCastException when the key holds another type, such as a
            // String written under it, and the catch turns that into the default.
            return sp.getBoolean(key, defaultBool);
        } catch (Exception e) {
            return defaultBool;
        }
    }

    /**
     * Only String, Integer and Boolean values are stored; any other type, or null, writes nothing
     * for the key, though commit still runs.
     */
    public static void putValue(String key, Object value) {
        SharedPreferences sp = FuluSDKApplication.context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        }
        // commit writes synchronously and returns only after the save, so a read straight
        // afterwards sees the value.
        edit.commit();
    }

    public static String getUid() {
        String mid = FuluSDKApplication.context.getSharedPreferences(SPUtil.SHAREPREFERENCE_NAME, Context.MODE_PRIVATE).getString("uid", "");
        // An absent or empty uid returns "" without calling DES3.decode.
        if (TextUtils.isEmpty(mid)) {
            return "";
        }
        return DES3.decode(mid);
    }
}
