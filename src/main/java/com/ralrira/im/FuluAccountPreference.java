/*
 * Stores account, session and one-time-use flags in a single private SharedPreferences file,
 * exposed as static put/set and get pairs that share the one accountPreference instance. Each
 * writer opens a fresh editor, stores one value under its key and calls commit(), returning
 * whether that write reached disk. Each reader returns a fixed default when its key is absent: ""
 * or "0" for strings, 0 for ints, and true for every boolean. No state is held beyond the
 * preferences file, and no call order is required once the class has loaded.
 */
package com.ralrira.im;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrira.im.manager.FuluIMApplication;

/**
 * Holds only static members and no instance fields, so every call goes straight to the shared
 * accountPreference.
 */
public class FuluAccountPreference {
    /**
     * All keys below live in this one file, so renaming it leaves every previously stored value
     * unreadable. As a compile-time constant, reading it from another class neither loads this
     * class nor runs the accountPreference initializer.
     */
    public static final String SHAREPREFERENCE_NAME = "accounts_pref";

    /**
     * These strings are the on-disk key names. Changing one orphans the old value. Storing two
     * types under one name makes the typed getter throw ClassCastException.
     */
    private static final String PTB_USER_NAME = "user_name";
    private static final String PTB_SID = "sid";
    private static final String PTB_TOP_SESSION = "top_session";
    private static final String PTB_ECODE = "ecode";
    private static final String PTB_USER_COOKIE = "cookie";
    private static final String PTB_ACCESSTOKEN_COOKIE = "sdk_accesstoken";
    private static final String PTB_SESSION_TOKEN = "session_token";
    private static final String PTB_USER_ID = "user_id";
    private static final String WX_ACCESS_TOKEN = "wx_access_token";
    private static final String VERSION_START = "version_first";
    private static final String SHORT_CUT_START = "shortcut_first";
    private static final String USER_IMAGE = "user_image";
    private static final String LAST_PHONE = "last_phone";
    private static final String OPEN_ID = "open_id";
    private static final String KEY_ALI = "KEY_ALI";
    private static final String KEY_HOME_LIST = "KEY_HOME_LIST";
    private static final String KEY_HOME_LIST_V = "KEY_HOME_LIST_V";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_ISB2C_MA = "KEY_ISB2C_MA";
    private static final String OLD_ACCOUND = "old_accound";
    private static final String GAME_WEB_ID = "GameWebId";
    private static final String GAME_WEB_NAME = "GameWebName";
    private static final String GAME_MOB_ID = "GameMobId";
    private static final String GAME_ANDAROID_ID = "GameAndroidId";
    private static final String GAME_MOB_NAME = "GameMobName";
    private static final String GAME_ANDAROID_NAME = "GameAndroidName";
    /**
     * Built once during class initialization. Because the initializer dereferences the result of
     * FuluIMApplication.getContext(), that context must exist before any method here is first
     * called. MODE_PRIVATE limits the file to this app's user ID.
     */
    public static final SharedPreferences accountPreference = FuluIMApplication.getContext()
            .getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
    private static final String PTB_USER_PHONE = "user_phone";
    //第一次启动
    private static final String FIRST_START = "first_start";

    private static final String SHARE_URL = "share_url";

    /**
     * Kept as a String, not a boolean, so reading KEY_ISB2C_MA with getBoolean would throw
     * ClassCastException. An absent key yields "".
     */
    public static String getIsB2CMA() {
        return accountPreference.getString(KEY_ISB2C_MA, "");
    }

    /**
     * As with every putString-based writer here, passing null makes Android remove the key, so the
     * matching getter falls back to its default again.
     */
    public static boolean putIsB2CMA(String value) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(KEY_ISB2C_MA, value);
        // commit() writes synchronously on the calling thread and returns false if the write
        // fails. Every put/set method in this class follows the same pattern, so calling one from
        // the UI thread blocks it for the duration of the disk write.
        return edit.commit();
    }

    public static String getUserType() {
        return accountPreference.getString(KEY_USER_TYPE, "");
    }

    public static boolean putUserType(String value) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(KEY_USER_TYPE, value);
        return edit.commit();
    }

    public static boolean putNewIcon(boolean value) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putBoolean("newicon", value);
        return edit.commit();
    }

    /**
     * Uses an inline literal key instead of a constant, so putQQ must keep exactly the same
     * literal for the pair to match.
     */
    public static String getQQ() {
        return accountPreference.getString("shentejiaqq", "");
    }

    public static boolean putQQ(String value) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString("shentejiaqq", value);
        return edit.commit();
    }

    /**
     * Defaults to true, so this reports true until putNewIcon(false) has been committed under
     * "newicon".
     */
    public static boolean getNewIcon() {
        return accountPreference.getBoolean("newicon", true);
    }

    public static boolean putGameWebId(String value) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(GAME_WEB_ID, value);
        return edit.commit();
    }

    public static String getGameWebId() {
        // Defaults to "0", unlike the other game id and name readers, which default to "". An
        // unset web id therefore reads as the text "0".
        return accountPreference.getString(GAME_WEB_ID, "0");
    }

    public static boolean putHomeList(String value) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(KEY_HOME_LIST, value);
        return edit.commit();
    }

    public static String getHomeList() {
        return accountPreference.getString(KEY_HOME_LIST, "");
    }

    /**
     * Written by its own commit, separate from putHomeList, so storing a list and its version
     * takes two disk writes, and either can fail alone.
     */
    public static boolean putHomeListVersion(String value) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(KEY_HOME_LIST_V, value);
        return edit.commit();
    }

    public static String getHomeListVersion() {
        // Returns "0" when no version has been stored, which callers see before the first
        // putHomeListVersion.
        return accountPreference.getString(KEY_HOME_LIST_V, "0");
    }

    public static boolean putGameWebName(String value) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(GAME_WEB_NAME, value);
        return edit.commit();
    }

    public static String getGameWebName() {
        return accountPreference.getString(GAME_WEB_NAME, "");
    }

    public static boolean putGameMobId(String value) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(GAME_MOB_ID, value);
        return edit.commit();
    }

    public static String getGameMobId() {
        return accountPreference.getString(GAME_MOB_ID, "");
    }

    public static boolean putGameAndroidId(String value) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(GAME_ANDAROID_ID, value);
        return edit.commit();
    }

    public static String getGameAndroidId() {
        return accountPreference.getString(GAME_ANDAROID_ID, "");
    }

    public static boolean putGameMobName(String value) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(GAME_MOB_NAME, value);
        return edit.commit();
    }

    public static String getGameMobName() {
        return accountPreference.getString(GAME_MOB_NAME, "");
    }

    public static boolean putGameAndroidName(String value) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(GAME_ANDAROID_NAME, value);
        return edit.commit();
    }

    public static String getGameAndroidName() {
        return accountPreference.getString(GAME_ANDAROID_NAME, "");
    }

    public static boolean putAli(String value) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(KEY_ALI, value);
        return edit.commit();
    }

    public static String getAli() {
        return accountPreference.getString(KEY_ALI, "");
    }

    /**
     * Writes only false. Nothing in this class stores true under FIRST_START, so once this
     * succeeds getIsFirst returns false unless some caller edits the public accountPreference
     * directly or the app data is cleared.
     */
    public static boolean putIsFirst() {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putBoolean(FIRST_START, false);
        return edit.commit();
    }

    /**
     * An absent key reads true, so the first call on a fresh data directory reports a first start.
     */
    public static boolean getIsFirst() {
        return accountPreference.getBoolean(FIRST_START, true);
    }


    /**
     * Key "qq" is distinct from FIRST_QQ_PAY and FIRST_QQ_COM, so each of these three flags
     * changes independently. As with FIRST_START, its only writer stores false.
     */
    public static boolean getIsFirstQQ() {
        return accountPreference.getBoolean("qq", true);
    }

    public static boolean putIsFirstQQ() {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putBoolean("qq", false);
        return edit.commit();
    }

    /**
     * Stores the string unchanged under VERSION_START. Before any write, getVersionFirst returns
     * "0".
     */
    public static boolean putVersionFirst(String maxindex) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(VERSION_START, maxindex);
        return edit.commit();
    }

    public static String getVersionFirst() {
        return accountPreference.getString(VERSION_START, "0");
    }

    /**
     * Same string-with-"0"-default pattern as putVersionFirst, but under SHORT_CUT_START.
     */
    public static boolean putShortCutFirst(String maxindex) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(SHORT_CUT_START, maxindex);
        return edit.commit();
    }

    public static String getShortCutFirst() {
        return accountPreference.getString(SHORT_CUT_START, "0");
    }

    /**
     * Inline key "FirstLevelGuide"; the reader falls back to "0" when it is absent.
     */
    public static boolean putFirstLevelGuide(String status) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString("FirstLevelGuide", status);
        return edit.commit();
    }

    public static String getFirstLevelGuide() {
        return accountPreference.getString("FirstLevelGuide", "0");
    }

    public static boolean putFirstOpenVip(String status) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString("FirstOpenVip", status);
        return edit.commit();
    }

    public static String getFirstOpenVip() {
        return accountPreference.getString("FirstOpenVip", "0");
    }

    public static boolean putUserName(String userName) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(PTB_USER_NAME, userName);
        return edit.commit();
    }

    public static String getUserName() {
        return accountPreference.getString(PTB_USER_NAME, "");
    }

    /**
     * The argument is stored under OPEN_ID; the parameter's name has no bearing on the key.
     */
    public static boolean putOpenId(String userName) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(OPEN_ID, userName);
        return edit.commit();
    }

    public static String getOpenId() {
        return accountPreference.getString(OPEN_ID, "");
    }

    public static boolean putUserImage(String userName) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(USER_IMAGE, userName);
        return edit.commit();
    }

    public static String getUserImage() {
        return accountPreference.getString(USER_IMAGE, "");
    }

    public static boolean putUserPhone(String userPhone) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(PTB_USER_PHONE, userPhone);
        return edit.commit();
    }

    public static String getUserPhone() {
        return accountPreference.getString(PTB_USER_PHONE, "");
    }

    /**
     * The writer and reader have different names but share LAST_PHONE, so getLastPhoneNum returns
     * whatever this method last committed.
     */
    public static boolean putLastChargePhoneNum(String number) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(LAST_PHONE, number);
        return edit.commit();
    }

    public static String getLastPhoneNum() {
        return accountPreference.getString(LAST_PHONE, "");
    }

    /**
     * Stores the argument under PTB_USER_COOKIE, which getCookie reads back with a default of "".
     */
    public static boolean putCookie(String userPhone) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(PTB_USER_COOKIE, userPhone);
        return edit.commit();
    }

    /**
     * Reads default to 0, so a caller cannot tell a committed 0 from a key that was never written.
     */
    public static boolean putFirstOldAccount(int value) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putInt(OLD_ACCOUND, value);
        return edit.commit();
    }

    public static int getFirstOldAccount() {
        return accountPreference.getInt(OLD_ACCOUND, 0);
    }

    /**
     * Inline int key "redicon", which has the same 0 ambiguity as getFirstOldAccount.
     */
    public static int getFirstRed() {
        return accountPreference.getInt("redicon", 0);
    }

    public static boolean putFirstRed(int value) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putInt("redicon", value);
        return edit.commit();
    }

    public static String getCookie() {
        return accountPreference.getString(PTB_USER_COOKIE, "");
    }

    /**
     * Empty string stands in for an absent user id, so committing "" and never writing look the
     * same to getUserId.
     */
    public static boolean putUserId(String userId) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(PTB_USER_ID, userId);
        return edit.commit();
    }

    public static String getUserId() {
        return accountPreference.getString(PTB_USER_ID, "");
    }

    /**
     * Session token, sid, top session, ecode and WX token each use their own key with default "".
     * Clearing one therefore leaves the others as they were.
     */
    public static boolean putSessionToken(String sessionToken) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(PTB_SESSION_TOKEN, sessionToken);
        return edit.commit();
    }

    public static String getSessionToken() {
        return accountPreference.getString(PTB_SESSION_TOKEN, "");
    }

    public static boolean putSid(String sid) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(PTB_SID, sid);
        return edit.commit();
    }

    public static String getSid() {
        return accountPreference.getString(PTB_SID, "");
    }

    public static boolean putTopSession(String topSession) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(PTB_TOP_SESSION, topSession);
        return edit.commit();
    }

    public static String getTopSession() {
        return accountPreference.getString(PTB_TOP_SESSION, "");
    }

    public static boolean putEcode(String eCode) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(PTB_ECODE, eCode);
        return edit.commit();
    }

    public static String getEcode() {
        return accountPreference.getString(PTB_ECODE, "");
    }

    public static boolean putWXAccessToken(String eCode) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(WX_ACCESS_TOKEN, eCode);
        return edit.commit();
    }

    public static String getWXAccessToken() {
        return accountPreference.getString(WX_ACCESS_TOKEN, "");
    }

    public static boolean putShareUrl(String url) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(SHARE_URL, url);
        return edit.commit();
    }

    public static String getShareUrl() {
        return accountPreference.getString(SHARE_URL, "");
    }

    private static final String APP_VERSION = "app_version";

    /**
     * Writes under APP_VERSION, declared just above rather than with the other keys; getAPIVesion
     * returns "" when unset.
     */
    public static boolean setAPIVesion(String v) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putString(APP_VERSION, v);
        return edit.commit();
    }

    public static String getAPIVesion() {
        return accountPreference.getString(APP_VERSION, "");
    }

    private static final String FIRST_QQ_PAY = "first_QQ_pay";

    /**
     * @param flag 是否是第一次使用手机QQ充值的标示
     * @return 设置手机QQ充值标示成功失败
     */
    public static boolean setIsFirstQQPay(boolean flag) {
        // Unlike putIsFirst, the value comes from the caller, so this flag can be set back to
        // true. An absent key still reads true.
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putBoolean(FIRST_QQ_PAY, flag);
        return edit.commit();
    }

    /**
     * @return 获取是否是第一次手机QQ充值标示
     */
    public static boolean getIsFirstQQPay() {
        return accountPreference.getBoolean(FIRST_QQ_PAY, true);
    }

    private static final String FIRST_QQ_COM = "first_QQ_com";

    /**
     * Tracked under FIRST_QQ_COM, separate from FIRST_QQ_PAY, so the two QQ flags can diverge.
     */
    public static boolean setIsFirstQQCom(boolean flag) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putBoolean(FIRST_QQ_COM, flag);
        return edit.commit();
    }

    public static boolean getIsFirstQQCom() {
        return accountPreference.getBoolean(FIRST_QQ_COM, true);
    }


    private static final String FIRST_QUICK = "first_quick";

    /**
     * Follows the same caller-chosen boolean pattern as setIsFirstQQPay, stored under FIRST_QUICK.
     */
    public static boolean setIsFirstQuick(boolean flag) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putBoolean(FIRST_QUICK, flag);
        return edit.commit();
    }

    public static boolean getIsFirstQuick() {
        return accountPreference.getBoolean(FIRST_QUICK, true);
    }

    private static final String FIRST_EDIT = "first_edit";

    /**
     * Writes FIRST_EDIT; a failed commit returns false and leaves the previous value, or the true
     * default, in place.
     */
    public static boolean setIsFirstEdit(boolean flag) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putBoolean(FIRST_EDIT, flag);
        return edit.commit();
    }

    public static boolean getIsFirstEdit() {
        return accountPreference.getBoolean(FIRST_EDIT, true);
    }

    private static final String FIRST_HIDE_CLICK = "first_hide_click";

    /**
     * Writes FIRST_HIDE_CLICK with the value supplied by the caller.
     */
    public static boolean setIsFirstHideClick(boolean flag) {
        SharedPreferences.Editor edit = accountPreference.edit();
        edit.putBoolean(FIRST_HIDE_CLICK, flag);
        return edit.commit();
    }

    /**
     * Defaults to true, so this reports true until setIsFirstHideClick(false) has been committed
     * successfully.
     */
    public static boolean getIsFirstHideClick() {
        return accountPreference.getBoolean(FIRST_HIDE_CLICK, true);
    }
}
