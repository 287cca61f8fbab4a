/*
 * Keeps a few account-related strings in the private accounts_pref preference file through one
 * SharedPreferences handle opened when the class first loads. Each put method writes one key and
 * returns the commit result, and each get returns the stored string or a fixed default. The guide
 * and VIP flags are strings that read as "0" until written.
 */
package com.belredex.app.android;

import android.content.Context;
import android.content.SharedPreferences;

public class FuluAccountPreference {

    public static final String SHAREPREFERENCE_NAME = "accounts_pref";

    private static final String PTB_USER_NAME = "user_name";

    /**
     * Opened once, when the class is first loaded, and shared by every method here.
     */
    public static final SharedPreferences accountPreference = FuluApplication.getContext().getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);

    public static String getSid() {
        return "";
    }

    public static String getUserName() {
        return accountPreference.getString(PTB_USER_NAME, "");
    }

    public static String getQQ() {
        return accountPreference.getString("shentejiaqq","");
    }
    public static boolean putQQ(String qq) {
        SharedPreferences.Editor editor = accountPreference.edit();
        editor.putString("shentejiaqq", qq);
        // commit writes on the calling thread and returns false if the write fails, so callers can
        // check it.
        return editor.commit();
    }
    public static boolean putFirstLevelGuide(String key) {
        SharedPreferences.Editor editor = accountPreference.edit();
        editor.putString("FirstLevelGuide", key);
        return editor.commit();
    }
    public static String getFirstLevelGuide() {
        // Returns "0" until putFirstLevelGuide has stored a value; the flag is a string, not a
        // boolean.
        return accountPreference.getString("FirstLevelGuide","0");
    }
    public static boolean putFirstOpenVip(String key) {
        SharedPreferences.Editor editor = accountPreference.edit();
        editor.putString("FirstOpenVip", key);
        return editor.commit();
    }
    public static String getFirstOpenVip() {
        return accountPreference.getString("FirstOpenVip","0");
    }
}
