/*
 * Stores and reads app settings and session values through Android SharedPreferences, using two
 * private preference files. The fixed-key getter/setter pairs work on the file named by
 * SHAREPREFERENCE_NAME through the application context captured when the class loads. The generic
 * helpers below work on a file named "config" and take the Context from the caller, except
 * setObject and getObject, which use the captured context. Each setter opens an editor, writes one
 * value and calls commit, which writes synchronously and reports whether the write reached
 * storage. Each getter returns a per-key default when the key is absent. A value can only be read
 * back through the same file, so a key must be read with the helper family that wrote it.
 */
package com.ralrira.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.ralrira.im.manager.FuluIMApplication;
import com.ralrira.im.utils.Base64;
import com.litesuits.android.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;

public class FuluSharePreference {
    /**
     * Keys for the SHAREPREFERENCE_NAME file. All of them share one file, so every constant must
     * stay distinct; two constants with equal text would overwrite each other's value.
     */
    private static final String KEY_QUICK_SORT_ROLE = "quick_sort_role";
    private static final String KEY_VOICE_SWITCH = "key_voice_switch";
    private static final String KEY_UPDATE_SWITCH = "key_update_switch";
    private static final String KEY_SHOW_GUIDE = "key_show_guide";
    private static final String KEY_TB_POINT = "tbpoint";
    private static final String KEY_POINT = "point";
    private static final String KEY_AD = "KEY_AD";
    private static final String KEY_A_TB_UID = "tbauid";
    private static final String KEY_UID = "uid";
    private static final String KEY_TB_UID = "tbuid";
    private static final String KEY_TB_Nick = "nick";
    private static final String KEY_TB_AVATAR = "avatar";
    private static final String KEY_TB_OUT_KEY = "tboutkey";
    private static final String KEY_EXPIRES_IN = "expires";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_SIGN = "KEY_SIGN";
    private static final String KEY_OUT_KEY = "outkey";
    private static final String KEY_POINT_TIME = "point_time";
    private static final String KEY_SIGN_TIME = "key_sign_time";
    private static final String KEY_SIGN_DATE = "key_sign_date";
    private static final String KEY_RY_TOKEN = "key_ry_token";
    private static final String KEY_IS_SIGN = "key_is_sign";

    /**
     * Name of the preference file used by every fixed-key accessor. Renaming it points the
     * accessors at a new, empty file, so previously saved values would read back as their
     * defaults.
     */
    public static final String SHAREPREFERENCE_NAME = "AuthoSharePreference";

    /**
     * Captured once during static initialisation and reused by every method that has no Context
     * parameter, so those methods depend on the application context already being available when
     * this class is first touched.
     */
    private static Context mContext = FuluIMApplication.getContext();

    public static boolean putBitmap(Context context,Bitmap bitmapObject){
        SharedPreferences pres = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();

        return editor.commit();
    }
    /**
     * Uses commit rather than apply, so the call blocks until the write finishes and its boolean
     * result tells the caller whether it succeeded.
     */
    public static boolean putAD(String ad) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putString(KEY_AD, ad);
        return editor.commit();
    }

    /**
     * An absent key yields an empty string, so callers cannot tell "never stored" apart from
     * "stored as empty".
     */
    public static String getAD() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getString(KEY_AD, "");
    }

    public static boolean putSign(String sign) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putString(KEY_SIGN, sign);
        return editor.commit();
    }

    /**
     * Unlike most string getters here, the default is the literal "NO" rather than an empty
     * string, so callers checking for absence must compare against that value.
     */
    public static String getSign() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getString(KEY_SIGN, "NO");
    }

    public static boolean putATBUid(String uid) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putString(KEY_A_TB_UID, uid);
        return editor.commit();
    }


    public static String getATBUid() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getString(KEY_A_TB_UID, "");
    }

    public static boolean putTBUid(String uid) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putString(KEY_TB_UID, uid);
        return editor.commit();
    }


    public static String getTBUid() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getString(KEY_TB_UID, "");
    }

    public static boolean putTBNick(String nick) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putString(KEY_TB_Nick, nick);
        // Logs the nickname under the "fulu_im" tag before committing, so the log line appears
        // even if the commit later fails.
        Log.i("fulu_im", "putTBNick: " + nick);
        return editor.commit();
    }

    /**
     * Reads through the captured application context; the context argument takes no part in the
     * lookup.
     */
    public static String getTBNick(Context context) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getString(KEY_TB_Nick, "");
    }

    public static String getTBAvatar() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getString(KEY_TB_AVATAR, "");
    }

    public static boolean putTBAvatar(String avatar) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putString(KEY_TB_AVATAR, avatar);
        return editor.commit();
    }

    public static boolean putUid(String uid) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putString(KEY_UID, uid);
        return editor.commit();
    }

    public static String getUid() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getString(KEY_UID, "");
    }

    public static boolean putOutKey(String outKey) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putString(KEY_OUT_KEY, outKey);
        return editor.commit();
    }


    /**
     * The sign time is kept as a string, and a missing entry reads as "0", so callers that parse
     * it as a number get zero for "never stored".
     */
    public static String getSignTime() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getString(KEY_SIGN_TIME, "0");
    }

    public static boolean putSignTime(String time){
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putString(KEY_SIGN_TIME, time);
        return editor.commit();
    }

    public static boolean putRYToken(String ryToken) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putString(KEY_RY_TOKEN, ryToken);
        return editor.commit();
    }

    public static String getRYToken() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getString(KEY_RY_TOKEN, "");
    }

    public static boolean putIsSign(String isSign) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putString(KEY_IS_SIGN, isSign);
        return editor.commit();
    }

    /**
     * Returns the string "0" when nothing has been stored; the flag is a string rather than a
     * boolean, so callers compare text.
     */
    public static String getIsSign() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getString(KEY_IS_SIGN, "0");
    }

    /**
     * Stored as a long, so it must be read with getSignDate; reading this key as a string or int
     * would throw ClassCastException from SharedPreferences.
     */
    public static boolean putSignDate(long date) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putLong(KEY_SIGN_DATE, date);
        return editor.commit();
    }

    /**
     * When no date has been saved the current time is returned, so a caller comparing this to
     * "now" sees a difference near zero instead of a sentinel value.
     */
    public static long getSignDate() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getLong(KEY_SIGN_DATE, System.currentTimeMillis());
    }


    /**
     * The boxed Long is unboxed for putLong, so passing null throws NullPointerException before
     * anything is written.
     */
    public static boolean putPointTime(Long time) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putLong(KEY_POINT_TIME, time);
        return editor.commit();
    }

    /**
     * Same rule as getSignDate: an absent entry reads as the current time, not as zero or -1.
     */
    public static Long getPointTime() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getLong(KEY_POINT_TIME, System.currentTimeMillis());
    }

    public static boolean putTBPoint(String point){
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putString(KEY_TB_POINT, point);
        return editor.commit();
    }

    public static String getTBPoint() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getString(KEY_TB_POINT, "0");
    }

    public static boolean putPoint(String point){
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putString(KEY_POINT, point);
        return editor.commit();
    }

    /**
     * The default is a fixed non-empty literal rather than an empty string, so an unset point
     * reads back as that literal and callers cannot detect absence by emptiness.
     */
    public static String getPoint() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getString(KEY_POINT, "gHYYJJmWLN0=");
    }

    public static String getTBOutKey() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getString(KEY_TB_OUT_KEY, "");
    }

    public static boolean putTBOutKey(String outKey) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putString(KEY_TB_OUT_KEY, outKey);
        return editor.commit();
    }


    public static String getOutKey() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getString(KEY_OUT_KEY, "");
    }

    /**
     * Like putPointTime, a null argument fails on unboxing before the editor is touched.
     */
    public static boolean putExpires(Long date) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putLong(KEY_EXPIRES_IN, date);
        return editor.commit();
    }

    /**
     * Returns -1 when no expiry has been stored, which callers can use as the "unset" marker since
     * a real stored value would normally be non-negative.
     */
    public static long getExpires() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getLong(KEY_EXPIRES_IN, -1);
    }

    public static boolean putAddress(String uid) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putString(KEY_ADDRESS, uid);
        return editor.commit();
    }

    /**
     * Returns a fixed city name as the default instead of an empty string, so an unset address
     * still looks like a real value.
     */
    public static String getAddress() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getString(KEY_ADDRESS, "武汉");
    }

    public static boolean putVoiceSwitch(boolean flag) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putBoolean(KEY_VOICE_SWITCH, flag);
        return editor.commit();
    }

    /**
     * The voice and update switches both default to false, so they count as off until a caller
     * stores true.
     */
    public static boolean getVoiceSwitch() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getBoolean(KEY_VOICE_SWITCH, false);
    }

    public static boolean putUpdateSwitch(boolean flag) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putBoolean(KEY_UPDATE_SWITCH, flag);
        return editor.commit();
    }

    public static boolean getUpdateSwitch() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getBoolean(KEY_UPDATE_SWITCH, false);
    }

    public static boolean putShowGuide(boolean flag) {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putBoolean(KEY_SHOW_GUIDE, flag);
        return editor.commit();
    }

    /**
     * Defaults to true, so the guide counts as due on a fresh install until putShowGuide(false) is
     * committed.
     */
    public static boolean getShowGuide() {
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getBoolean(KEY_SHOW_GUIDE, true);
    }

    /**
     * Unlike the other setters, the commit result is discarded, so callers get no signal if the
     * write fails.
     */
    public static void putQuickSortRole(int role){
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putInt(KEY_QUICK_SORT_ROLE, role);
        editor.commit();
    }
    /**
     * An unset role reads as 1.
     */
    public static int getQuickSortRole(){
        SharedPreferences pres = mContext.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return pres.getInt(KEY_QUICK_SORT_ROLE, 1);
    }

    /**
     * 保存long值
     */
    public static boolean putLong(Context context, String key, long value) {
        // This and the following generic helpers use the "config" file, separate from
        // SHAREPREFERENCE_NAME, so a key saved here is not visible to the fixed-key getters above.
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 获取long值
     */
    public static long getLong(Context context, String key) {
        // Delegates with -1 as the default, so a missing key reads as -1.
        return getLong(context, key, -1);
    }

    /**
     * 获取long值
     */
    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }

    /**
     * Only String, Integer and Boolean values are written; any other type, including Long or null,
     * matches no branch, yet commit still runs with an empty edit and the stored value is left
     * unchanged.
     */
    public static void putValue(Context context,String key,Object value){
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if (value instanceof String){
            edit.putString(key, (String) value);
        } else if (value instanceof Integer){
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Boolean){
            edit.putBoolean(key, (Boolean) value);
        }
        edit.commit();
    }

    /**
     * 以---为界限进行字符串保存
     * 超过5段时删除最后一段，再把新值加在前面
     */
    public static void addValue(Context context,String key,String value){
        // Keeps a short history in one Base64-encoded string. The current value is read back
        // through getStringValue and decoded before being split on "---".
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        String old = new String(Base64.decode(getStringValue(context,key,"")));
        String[] olds = old.split("---");
        // Example: a decoded history "a---b---c---d---e---f" splits into 6 parts, which is more
        // than 5, so everything from the last "---" on is cut, leaving "a---b---c---d---e". With 5
        // or fewer parts nothing is removed.
        if (olds.length>5){
            old = old.substring(0,old.lastIndexOf("---"));
            Log.i("test",old);
        }
        SharedPreferences.Editor edit = sp.edit();
        try {
            // The new value is placed directly in front of the old text with no separator added
            // here, so any "---" between entries has to come from the value the caller passes. The
            // combined text is encoded as UTF-8 bytes before Base64.
            edit.putString(key, Base64.encode((value+old).getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Runs even when encoding failed in the catch above, in which case the editor holds no
        // change and the old history stays.
        edit.commit();
    }



    /**
     * Replaces whatever history addValue built up with a single Base64-encoded value, with no
     * trimming and no existing text read first.
     */
    public static void clearAndAddValue(Context context,String key,String value){
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        try {
            edit.putString(key, Base64.encode(value.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        edit.commit();
    }

    /**
     * Returns the raw stored text; values written by addValue or clearAndAddValue come back still
     * Base64-encoded and need decoding by the caller.
     */
    public static String getStringValue(Context context,String key,String defaultValue){
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static int getIntValue(Context context,String key,int defaultValue ){
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getInt(key,defaultValue);
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds a non-boolean; the catch
     * absorbs that and any other exception, so the caller's default is returned instead.
     */
    public static boolean getBoolValue(Context context, String key, boolean defaultValue) {
        try {
            SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            defaultValue = sp.getBoolean(key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Serialises the object with Java serialization, turns the bytes into Base64 text and stores
     * it under the key in "config". The object and everything it references must be Serializable,
     * otherwise writeObject throws an IOException subclass, which is caught and printed, and
     * nothing is stored.
     */
    public static void setObject(String key,Object object){
        SharedPreferences sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(byteArrayOutputStream);
            out.writeObject(object);
            // The encoding happens after writeObject returns, and the output stream's bytes are
            // copied out at that point, so the stored text holds the complete serialised form.
            String objectVal = new String(android.util.Base64.encode(byteArrayOutputStream.toByteArray(), android.util.Base64.DEFAULT));
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, objectVal);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Both streams are closed in the finally block whether or not serialisation succeeded;
            // a failure while closing is printed rather than rethrown.
            try {
                if (byteArrayOutputStream != null)
                    byteArrayOutputStream.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reverses setObject: reads the Base64 text, decodes it and deserialises the object. Returns
     * null when the key is absent or when decoding or deserialising fails with one of the caught
     * exceptions.
     */
    public static  <T> T getObject(String key,Class<T>  clazz){
        SharedPreferences sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        if (sp.contains(key)){
            // Because contains was true, a value is present; if it was stored as a non-string
            // type, getString throws ClassCastException, which none of the catch blocks below
            // handle.
            String objectVal = sp.getString(key, null);
            byte[] buffer = android.util.Base64.decode(objectVal, android.util.Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // The cast to T is unchecked at this point, so a stored object of another type is
                // only detected as a ClassCastException where the caller assigns the result.
                return (T) ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }finally {
                try {
                    if (bais != null)
                        bais.close();
                    if (ois != null)
                        ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the key is absent or when any caught exception was printed above.
        return null;
    }


}
