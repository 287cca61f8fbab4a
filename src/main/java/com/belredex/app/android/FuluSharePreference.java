/*
 * Wraps three stores. Account values sit under fixed keys in the file named by
 * SHAREPREFERENCE_NAME. Caller-keyed values, objects and lists go in a file called "config". The
 * pay-password flag is handed to SPUtil. Most methods reach storage through mContext, captured
 * once from the application, while the config helpers that take a Context use that argument
 * instead. Objects are stored as Base64 of Java-serialized bytes and lists as Gson JSON, so a
 * value must be read back through the matching getter: setObject with getObject, and setDataList
 * with the list getters.
 */
package com.belredex.app.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.fulusdk.app.SPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredex.app.android.bean.AccountBoxBoxTypeInfo3;
import com.belredex.app.android.bean.GameInfo1_ZxListTestData;
import com.belredex.app.android.bean.GoodsBean;
import com.belredex.app.android.pay.Base64;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class FuluSharePreference {

    public static final String SHAREPREFERENCE_NAME = "AuthoSharePreference";
    /**
     * Keys inside the SHAREPREFERENCE_NAME file; renaming one leaves values already saved under
     * the old name unreadable.
     */
    private final static String KEY_UID = "uid";
    private final static String KEY_OUT_KEY = "outkey";
    private final static String KEY_TB_OUT_KEY = "tboutkey";
    private final static String KEY_POINT = "point";
    private final static String KEY_ADDRESS = "address";
    private final static String KEY_TB_UID = "tbuid";
    private final static String KEY_TB_Nick = "nick";
    private final static String KEY_TB_POINT = "tbpoint";


    private final static String KEY_SIGN_DATE = "key_sign_date";
    private final static String KEY_IS_SIGN = "key_is_sign";
    private final static String KEY_RY_TOKEN = "key_ry_token";

    private final static String KEY_UPDATE_SWITCH ="key_update_switch";
    private final static String KEY_SIGN_TIME = "key_sign_time";
    private final static String KEY_VOICE_SWITCH = "key_voice_switch";

    /**
     * Built from the version code, so each new version code gives a different key, and a
     * first-start flag saved under the old key is not found after an upgrade.
     */
    public final static String IS_FIRST_STRAT = "IS_FIRST_STRAT_"+ Util.getVersionCode();

    /**
     * Captured once when the class loads and used by every method here that has no Context
     * parameter.
     */
    private static Context mContext = FuluApplication.getContext();



    /**
     * shareperference 保存淘宝用户id
     *
     * @return true 保存成功，false 保存失败
     */
    public static boolean putTBUid(String sUid) {
        // Each method opens the file by name; the platform caches one instance per name in a
        // process, so repeated lookups do not reread the file.
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_TB_UID, sUid);
        // commit runs on the calling thread, so calling it from the main thread blocks for the
        // disk write.
        return editor.commit();
    }

    /**
     * 获取淘宝用户id
     *
     * @return 淘宝用户id
     */
    public static String getTBUid() {
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Returns an empty string when no id has been stored, so callers test for empty rather
        // than null.
        return pref.getString(KEY_TB_UID, "");
    }

    public static boolean putTBNick(String nick) {
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_TB_Nick, nick);
        return editor.commit();
    }

    public static String getTBNick(Context context) {
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return pref.getString(KEY_TB_Nick, "");
    }
    /**
     * shareperference 保存用户id
     *
     * @return true 保存成功，false 保存失败
     */
    public static boolean putUid(String sUid) {
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_UID, sUid);
        return editor.commit();
    }
    /**
     * 获取用户id
     *
     * @return 用户id
     */
    public static String getUid() {
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return pref.getString(KEY_UID, "");
    }
    /**
     * @return true 保存成功，false 保存失败
     */
    public static boolean putOutKey(String sUid) {
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_OUT_KEY, sUid);
        return editor.commit();
    }
    public static boolean putSignTime(String sign) {
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_SIGN_TIME, sign);
        return editor.commit();
    }
    
    public static boolean putRYToken(String Token) {
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_RY_TOKEN, Token);
        return editor.commit();
    }
    /**
     * The sign flag is kept as a string, and getIsSign returns "" until it is set.
     */
    public static boolean putIsSign(String flag) {
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_IS_SIGN, flag);
        return editor.commit();
    }
    public static String getIsSign() {
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);

        return pref.getString(KEY_IS_SIGN, "");
    }
    /**
     * Stored as a long, while sign time and sign flag are strings; reading KEY_SIGN_DATE with
     * getString would throw ClassCastException.
     */
    public static boolean putSignDate(long date) {
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(KEY_SIGN_DATE,date);
        return editor.commit();
    }



    public static boolean putTBPoint(String point) {
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_TB_POINT, point);
        return editor.commit();
    }

    public static String getTBPoint(){
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Defaults to "0", so callers that parse the value get zero rather than an empty string.
        return  pref.getString(KEY_TB_POINT, "0");
    }


    public static boolean putPoint(String point) {
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_POINT, point);
        return editor.commit();
    }

    public static String getPoint(){
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);

        // When nothing is stored this returns a fixed non-empty literal rather than "" or "0",
        // unlike getTBPoint, and callers receive it as if it had been saved.
        return  pref.getString(KEY_POINT, "gHYYJJmWLN0=");
    }

    /**
     * 获取淘宝用户auth
     *
     * @return 淘宝用户auth
     */
    public static String getTBOutKey() {
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return pref.getString(KEY_TB_OUT_KEY, "");
    }
    /**
     * @return true 保存成功，false 保存失败
     */
    public static boolean putTBOutKey(String key) {
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_TB_OUT_KEY, key);
        return editor.commit();
    }
    /**
     * 获取用户auth
     *
     * @return 用户auth
     */
    public static String getOutKey() {
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Returns an empty string when no key has been saved.
        return pref.getString(KEY_OUT_KEY, "");
    }

    // Context-taking forms some screens call; they write and read the same keys as the forms above.
    public static boolean putTBUid(Context context, String sUid) { return putTBUid(sUid); }
    public static String getTBUid(Context context) { return getTBUid(); }
    public static String getUid(Context context) { return getUid(); }
    public static boolean putSignTime(Context context, String sign) { return putSignTime(sign); }
    public static boolean putIsSign(Context context, String flag) { return putIsSign(flag); }
    public static boolean putTBPoint(Context context, String point) { return putTBPoint(point); }
    public static String getTBPoint(Context context) { return getTBPoint(); }
    public static String getPoint(Context context) { return getPoint(); }
    public static boolean putTBOutKey(Context context, String key) { return putTBOutKey(key); }

    public static boolean putVoiceSwitch(boolean flag){
        SharedPreferences pref = mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_VOICE_SWITCH, flag);
        return editor.commit();
    }

    public static boolean getVoiceSwitch(){
        SharedPreferences pref =  mContext.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Defaults to false, so voice stays off until putVoiceSwitch(true) has been committed.
        return pref.getBoolean(KEY_VOICE_SWITCH, false);
    }

    /**
     * Writes to the config file, not SHAREPREFERENCE_NAME, through the given context.
     */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Only String, Integer and Boolean are written. A null or any other type matches no
        // branch, so nothing is stored, yet commit still runs.
        if (value instanceof String)
            edit.putString(key, (String) value);
        else if (value instanceof Integer)
            edit.putInt(key, (Integer) value);
        else if (value instanceof Boolean)
            edit.putBoolean(key, (Boolean) value);
        edit.commit();
    }


    // Prepends value to the Base64-encoded history; once more than five "---" parts exist, the last one is dropped.
    public static void addValue(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Reads the current history with an empty default and decodes it from Base64 before
        // splitting.
        String old =  new String(Base64.decode(getStringValue(context, key, "")));
        // Example: "e---d---c---b---a---z" splits into six parts, so everything from the last
        // "---" on is cut, leaving "e---d---c---b---a". With five or fewer parts nothing is cut.
        String[] olds = old.split("---");
        if(olds.length>5){
            old =  old.substring(0,old.lastIndexOf("---"));
            Log.i("test",old);
        }
        SharedPreferences.Editor edit = sp.edit();
        try {
            // value is joined directly in front of old with no separator added, so any "---"
            // boundary has to come from value itself. Trimming runs before the join, so if value
            // ends in "---" a five-part history grows to six and is cut back on the next call.
            edit.putString(key,  Base64.encode((value+old).getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        edit.commit();
    }
    /**
     * Replaces the whole history with just value, encoded the same way as addValue so both can be
     * used on one key.
     */
    public static void clearAndAddValue(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        try {
            edit.putString(key,  Base64.encode((value).getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        edit.commit();
    }
    /**
     * Returns the raw stored string; for keys written by addValue or clearAndAddValue this is
     * still Base64 text that the caller must decode.
     */
    public static String getStringValue(Context context, String key, String defvalue) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getString(key, defvalue);
    }
    public static boolean getBoolValue(Context context, String key, boolean defvalue) {

        // getBoolean throws ClassCastException when key holds a non-boolean, such as a String from
        // putValue; the catch turns that into defvalue.
        try {
            SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            return sp.getBoolean(key, defvalue);
        } catch (Exception e) {
            return defvalue;
        }
    }

    /**
     * object must be Serializable; otherwise writeObject throws NotSerializableException, an
     * IOException, and nothing is stored.
     */
    public static void setObject(String key, Object object) {
        SharedPreferences sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        String objectVal = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            byte[] byteArray = baos.toByteArray();
            // DEFAULT inserts line breaks into the encoded text; getObject decodes with the same
            // flag, so both sides must use matching flags.
            objectVal = new String(android.util.Base64.encode(byteArray, android.util.Base64.DEFAULT));

            SharedPreferences.Editor editor = sp.edit();
            // The commit happens only after serialization has fully succeeded, so a failure
            // partway through leaves any earlier value under key untouched.
            editor.putString(key, objectVal);
            editor.commit();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (baos != null)
                    baos.close();
                if (oos != null)
                    oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when key is absent or deserialization fails, because the catches only log.
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        SharedPreferences sp  = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        T t = null;
        if (sp.contains(key)) {
            // If key holds a non-string value, getString throws ClassCastException, which this
            // method does not catch.
            String objectVal = sp.getString(key, null);
            byte[] buffer = android.util.Base64.decode(objectVal, android.util.Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // The cast is unchecked, so a stored object of another class fails with
                // ClassCastException where the caller uses the result, not here.
                t = (T) ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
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
        return t;
    }

    public static void putIsSetPayPass(String isSetPayPass) {
        // Stored through SPUtil rather than either file here. "1" becomes true and any other
        // string false, and a null argument throws NullPointerException.
        SPUtil.putValue("payPwdExists", isSetPayPass.equals("1"));
    }

    /**
     * Gson writes the runtime contents, so the list can be read back by whichever getter below
     * names the element type the list actually holds. A null list is stored as the text "null",
     * which those getters parse back to null, not an empty list.
     */
    public static <T> void setDataList(String tag, List<T> datalist) {
        SharedPreferences sp  = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String strJson = gson.toJson(datalist);
        editor.putString(tag, strJson);
        editor.commit();
    }

    /**
     * Returns a new empty list when tag is absent. JSON that is not an array makes Gson throw
     * JsonSyntaxException, which propagates.
     */
    public static <T> List<GameInfo1_ZxListTestData> getDataList(String tag) {
        SharedPreferences sp  = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        List<GameInfo1_ZxListTestData> datalist = new ArrayList<GameInfo1_ZxListTestData>();
        String strJson = sp.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }

        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<GameInfo1_ZxListTestData>>() {
        }.getType());

        return datalist;
    }

    /**
     * Same read as getDataList with AccountBoxBoxTypeInfo3 elements; an absent tag gives an empty
     * list.
     */
    public static <T> List<AccountBoxBoxTypeInfo3> getAccountBox5BoxList(String tag) {
        SharedPreferences sp  = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        List<AccountBoxBoxTypeInfo3> datalist = new ArrayList<AccountBoxBoxTypeInfo3>();
        String strJson = sp.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }

        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<AccountBoxBoxTypeInfo3>>() {
        }.getType());

        return datalist;
    }

    /**
     * Same read with GoodsBean elements; an absent tag gives an empty list.
     */
    public static <T> List<GoodsBean> getGoodShelfDataList(String tag) {
        SharedPreferences sp  = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        List<GoodsBean> datalist = new ArrayList<GoodsBean>();
        String strJson = sp.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }

        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<GoodsBean>>() {
        }.getType());

        return datalist;
    }

    /**
     * Unlike the typed getters above, this returns null, not an empty list, when tag is absent.
     * The elements are read back as clazz.
     */
    public static <T> List<T> getDataValue(String tag, Class<T> clazz) {
        SharedPreferences sp  = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        List<T> datalist = null;
        String strJson = sp.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }

        Gson gson = new Gson();
        // getParameterized builds List of clazz at run time, so Gson creates real clazz instances
        // rather than generic maps.
        datalist = gson.fromJson(strJson, TypeToken.getParameterized(List.class, clazz).getType());

        return datalist;
    }


}
